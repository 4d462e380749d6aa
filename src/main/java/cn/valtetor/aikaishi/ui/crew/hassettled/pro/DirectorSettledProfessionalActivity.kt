/*
 * Shows the settlement sheet for one actor's require id. initView sets up the toolbar and a
 * non-scrolling list, then asks the presenter for the settlement. The presenter answers through
 * showActorInfo and then showSettleList, both of which write into the shared mAdapter.
 * showActorInfo adds a header row with the name, total salary and role. It also shows the
 * signature fragment when a signature exists. onMenuClick renders llRoot to an image file and
 * registers that file with the media store.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.pro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.hassettled.ProfessionalSettle
import cn.valtetor.aikaishi.ui.crew.hassettled.signature.DirectorSignFragment
import cn.valtetor.aikaishi.utils.ViewUtils
import org.jetbrains.anko.toast
import java.io.File

/**
 * 单个演员唔其工种，各专业结算列表
 *
 * */
class DirectorSettledProfessionalActivity :
    BaseMvpActivity<DirectorSettledProfessionalContract.View, DirectorSettledProfessionalPresenter>(),
    DirectorSettledProfessionalContract.View {
    /**
     * This adapter is shared by showActorInfo, which adds the header, and showSettleList, which
     * adds the body rows.
     */
    private var mAdapter = DirecotrSettleProfessionalAdapter()
    override fun getLayoutId(): Int {
        return R.layout.activity_dirctor_settled_professional
    }

    override fun initView() {
        showToolbarBack()
        // extras!! throws if the intent has no extras. requireId!! throws further down if the
        // ACTOR_REQUIRE_ID key is missing.
        var requireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)

        findViewById<TextView>(R.id.toolbar_title_tv).text = "结算单"
        findViewById<TextView>(R.id.toolbar_right_tv).text = "保存"
        findViewById<TextView>(R.id.toolbar_right_tv).setTextColor(
            ContextCompat.getColor(
                this@DirectorSettledProfessionalActivity,
                R.color.base_color
            )
        )
        // The overridden canScrollVertically returns false, so the RecyclerView never scrolls
        // vertically by itself.
        findViewById<RecyclerView>(R.id.rvList).layoutManager =
            object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        // The results come back later through the view callbacks below. Nothing is shown until
        // they arrive.
        mPresenter?.getSettle(requireId!!)


    }

    override fun bindView() {

    }

    override fun onMenuClick() {
        // Renders llRoot to an image under the DCIM "valtetor/" folder.
        ViewUtils.save2Local(this, findViewById<LinearLayout>(R.id.llRoot), Environment.DIRECTORY_DCIM + File.separator + "valtetor/", object : ViewUtils.OnSaveListener {
            override fun saveSuccess(path: String) {
                // imageName is the text after the last '/'. For example, "valtetor/a.png" gives
                // "a.png".
                var imageName = path.substring(path.lastIndexOf("/") + 1, path.length)
                // The toast and media calls are wrapped in runOnUiThread, so they run on the main
                // thread whatever thread ViewUtils calls saveSuccess from.
                runOnUiThread {
                    toast("图片保存在$path")
                    // path is relative to the storage root, so both calls are given C.ROOT_PATH + path.
                    MediaStore.Images.Media.insertImage(applicationContext.contentResolver, C.ROOT_PATH + path, imageName, null)
                    // This asks the media scanner to index the saved file so that gallery apps can
                    // list it.
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(C.ROOT_PATH + path))))
                }
            }

        })

    }

    override fun showSettleList(list: List<ProfessionalSettle>) {
        mAdapter.addData(list)

    }

    /**
     * The inflated header uses rvList only for its layout params and is not attached to it. The
     * adapter's addHead is what places it in the list.
     */
    override fun showActorInfo(model: ProfessionalSettle, salary: Int) {
        val view =
            LayoutInflater.from(this).inflate(
                R.layout.item_professonal_settle_header, findViewById<RecyclerView>(
                    R.id.rvList
                ), false
            )
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val tvAge = view.findViewById<TextView>(R.id.tvAge)
        val tvExtra = view.findViewById<TextView>(R.id.tvExtra)
        val tvSalary = view.findViewById<TextView>(R.id.tvSalary)
        val tvRole = view.findViewById<TextView>(R.id.tvRole)
        val ivSex = view.findViewById<ImageView>(R.id.ivSex)
        // The else branch needs parentheses to read correctly. If real_name is non-empty it is
        // used; otherwise nickname is used, and "" if that is null.
        tvName.text =
            if (!TextUtils.isEmpty(model.real_name)) model.real_name else model.nickname ?: ""
        tvSalary.text = "¥${salary}"
        tvRole.text = model.role_name ?: ""
        mAdapter.addHead(view)

        // The fragment is only created when a signature exists. It receives the signature under
        // IntentKey.SIGNATURE_URL rather than this activity's own extras.
        if (!TextUtils.isEmpty(model.signature)) {
            val signFragment = DirectorSignFragment()
            val bundle = Bundle()
            bundle.putString(IntentKey.SIGNATURE_URL, model.signature!!)
            signFragment.arguments = bundle
            supportFragmentManager.beginTransaction()
                .replace(R.id.flContainer, signFragment)
                .commit()
        }
    }


}
