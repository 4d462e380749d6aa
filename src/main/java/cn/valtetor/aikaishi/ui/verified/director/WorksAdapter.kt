/*
 * Binds editable works rows in a RecyclerView and writes each edit straight back into mDataList,
 * so the list always holds what the user typed. Each bind fills three EditTexts from the item and
 * attaches TextWatchers for that row. Watchers are tracked per EditText so that a recycled view
 * can drop the previous row's watchers before it is refilled. Type picking is handed to the
 * caller: tapping the type row reports the position and the current type to OnWorksListener, and
 * the caller answers through setType. setOnWorksListener must be called before any type row is
 * tapped.
 */
package cn.valtetor.aikaishi.ui.verified.director

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

class WorksAdapter(val context: Context) : BaseAdapterWrapper<Works>() {
    private lateinit var typeSelectListener: OnWorksListener
    /**
     * Keyed by EditText instance. Each entry is the one watcher this adapter currently has
     * attached to that field.
     */
    private val textWatchers = HashMap<EditText, TextWatcher>()

    private fun clearWatchers(vararg fields: EditText) {
        for (field in fields) {
            // remove returns null when no watcher was registered, as on a view's first bind, so
            // nothing is detached then.
            textWatchers.remove(field)?.let { field.removeTextChangedListener(it) }
        }
    }

    private fun addWatcher(field: EditText, watcher: TextWatcher) {
        textWatchers[field] = watcher
        field.addTextChangedListener(watcher)
    }

    override fun getItemLayout(): Int {
        return R.layout.item_works
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BaseAdapterWrapper.BodyHolder) {

            // Adapter positions count header rows first. With one header, adapter position 3 maps
            // to data index 2 and the label "作品3".
            val currentPosition = position - headCount
            val item = mDataList[currentPosition]
            val etName = holder.itemView.findViewById<EditText>(R.id.works_name_et)
            val etDirector = holder.itemView.findViewById<EditText>(R.id.works_director_et)
            val etActorName = holder.itemView.findViewById<EditText>(R.id.works_actor_et)
            val llType = holder.itemView.findViewById<LinearLayout>(R.id.works_type_ll)
            val work_num=holder.itemView.findViewById<TextView>(R.id.work_num)
            work_num.text ="作品" + (currentPosition + 1)
            // Must run before setText. Otherwise the old watchers would fire and copy this row's
            // text into the item the view showed before.
            clearWatchers(etName, etDirector, etActorName)
            etName.setText(mDataList[currentPosition].title)
            etDirector.setText(mDataList[currentPosition].director)
            etActorName.setText(mDataList[currentPosition].actor)

            addWatcher(etName, object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Fires on every keystroke and stores the whole current text, not just the
                    // change.
                    mDataList[currentPosition].title = s.toString()
                }
            })
            addWatcher(etDirector, object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mDataList[currentPosition].director = s.toString()
                }
            })
            addWatcher(etActorName, object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mDataList[currentPosition].actor = s.toString()
                }
            })

            llType.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // Sends the type captured at bind time. setType calls notifyDataSetChanged,
                    // which rebinds the rows, so later taps see the updated value.
                    typeSelectListener.typeSelect(currentPosition, item.type)
                }
            })
            etName.onFocusChangeListener = getEditFocusListener()
            etDirector.onFocusChangeListener = getEditFocusListener()
            etActorName.onFocusChangeListener = getEditFocusListener()

        }
    }

    /**
     * Takes a data index with no header offset, the same index that typeSelect reports.
     */
    fun setType(position: Int, type: Int) {
        mDataList[position].type = type
        notifyDataSetChanged()
    }

    fun setOnWorksListener(listener: OnWorksListener) {
        typeSelectListener = listener

    }

    interface OnWorksListener {
        fun typeSelect(position: Int, type: Int)
    }

}
