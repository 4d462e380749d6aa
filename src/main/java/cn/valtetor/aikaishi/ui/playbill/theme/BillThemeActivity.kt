/*
 * Lets the user pick up to two bill themes from a fixed list in a four-column grid and returns the
 * choice to the caller. initView reads the earlier choice from the intent, fills the grid through
 * BillThemeAdapter and seeds the two selection slots from that text. bindView sends item clicks to
 * the observable addTheme property, whose callback updates the slots, rebuilds mTheme and recolors
 * visible labels. Save puts mTheme in the result and finishes.
 */
package cn.valtetor.aikaishi.ui.playbill.theme

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey

import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

class BillThemeActivity : BaseToolbarActivity() {

    /**
     * Selected theme text: empty, one list entry, or two entries joined by a comma and space in
     * list order; save returns this.
     */
    var mTheme = ""

    /**
     * Index of the first selected theme, or -1 when empty; the code fills this slot before
     * secondPosition.
     */
    var firstPosition = -1

    var secondPosition = -1

    var mManager: GridLayoutManager? = null

    // Toggles the clicked theme, keeping at most two selected, then refreshes the visible labels
    private var addTheme: Int by Delegates.observable(-1) { p, oldValue, newValue ->
        if (firstPosition == -1) {
            firstPosition = newValue
            mTheme = CommonList.sBillThemeList[newValue]
        } else if (firstPosition == newValue && secondPosition == -1) {
            firstPosition = -1
            mTheme = ""
        } else if (secondPosition == -1) {
            secondPosition = newValue
            // min and max keep the joined text in list order, whichever item was clicked first.
            mTheme = "${CommonList.sBillThemeList[min(firstPosition, secondPosition)]}, " +
                    "${CommonList.sBillThemeList[max(firstPosition, secondPosition)]}"
        } else if (secondPosition == newValue) {
            secondPosition = -1
            mTheme = CommonList.sBillThemeList[firstPosition]
        } else if (secondPosition != -1 && firstPosition == newValue) {
            // Deselecting the first while a second is held moves the second into the first slot,
            // so a single selection always sits in firstPosition.
            firstPosition = secondPosition
            secondPosition = -1
            mTheme = CommonList.sBillThemeList[firstPosition]
        } else {
            // A third item clicked while two are held drops the older one, e.g. first=2, second=5,
            // click 7 gives first=5, second=7 and mTheme built from entries 5 and 7.
            firstPosition = secondPosition
            secondPosition = newValue
            mTheme = "${CommonList.sBillThemeList[min(firstPosition, secondPosition)]}, " +
                    "${CommonList.sBillThemeList[max(firstPosition, secondPosition)]}"
        }
        // Only laid-out items return a view; the others give null and the safe calls skip them.
        CommonList.sBillThemeList.indices.forEach {
            val itemView = mManager?.findViewByPosition(it)
            val viewName = itemView?.findViewById<TextView>(R.id.item_label_name)
            val isSelected = it == firstPosition || it == secondPosition
            viewName?.setTextColor(ContextCompat.getColor(this, if (isSelected) R.color.base_color else R.color.color_bcbcbc))
            viewName?.isSelected = isSelected
        }
    }

    private var mAdapter: BillThemeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_type
    }

    override fun initView() {
        setBackButtonColor(R.drawable.backup_black_bg)
        showToolbarBack()

        findViewById<TextView>(R.id.bill_type_tip).text = getString(R.string.most_select_two)
        findViewById<TextView>(R.id.bill_type_title).text = getString(R.string.bill_theme)

        // The theme text passed in highlights items and also fills firstPosition and
        // secondPosition.
        mTheme = intent.extras[IntentKey.BILL_THEME_TXT].toString()
        findViewById<RecyclerView>(R.id.bill_type_recycler).layoutManager = GridLayoutManager(this, 4)
        mManager = findViewById<RecyclerView>(R.id.bill_type_recycler).layoutManager as GridLayoutManager
        findViewById<RecyclerView>(R.id.bill_type_recycler).adapter = BillThemeAdapter(this, mTheme)
        mAdapter = findViewById<RecyclerView>(R.id.bill_type_recycler).adapter as BillThemeAdapter
        mAdapter!!.addData(CommonList.sBillThemeList)

        if (mTheme != "") {
            for (i in CommonList.sBillThemeList.indices) {
                if (mTheme.contains(CommonList.sBillThemeList[i])) {
                    // Matching is by substring, checked in index order; the first two matches fill
                    // the slots and later ones are only highlighted.
                    if (firstPosition == -1) firstPosition = i else if (secondPosition == -1) secondPosition = i
                    val itemView = mManager?.findViewByPosition(i)
                    val viewName = itemView?.findViewById<TextView>(R.id.item_label_name)
                    viewName?.setTextColor(ContextCompat.getColor(this, R.color.base_color))
                    viewName?.isSelected = true
                }
            }
        }
    }

    override fun bindView() {
        findViewById<TextView>(R.id.bill_type_save).setOnClickListener {
            val intent = Intent()
            intent.putExtra(IntentKey.BILL_THEME, mTheme)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        mAdapter!!.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                // Each assignment runs the observable callback, even when the same position is set
                // again, so a repeat click deselects.
                addTheme = position
            }
        })
    }
}
