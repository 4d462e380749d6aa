/*
 * Shows a director's view of a temporary-actor settlement: initView reads the require id and sex
 * from the intent, sets up a non-scrolling list and asks the presenter for the settlement.
 * showSettleList adds the groups as body rows of DirectorSettledTemporaryAdapter. addHeader puts a
 * total header on top and, when the first actor has a signature, shows DirectorSignFragment in
 * flContainer. The toolbar's save action renders llRoot to an image file and registers it with the
 * media store.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.tem

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.hassettled.ActorSettle
import cn.valtetor.aikaishi.ui.crew.hassettled.TemporarySettle
import cn.valtetor.aikaishi.ui.crew.hassettled.signature.DirectorSignFragment
import cn.valtetor.aikaishi.utils.ViewUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_dirctor_settled_professional.*

import org.jetbrains.anko.toast

/**
 * Desc : 导演端查看临时演员结算单界面
 */
class DirectorSettledTemporaryActivity :
        BaseMvpActivity<DirectorSettledTemporaryContract.View, DirectorSettledTemporaryPresenter>(),
        DirectorSettledTemporaryContract.View {

    /**
     * Sex flag from the intent, defaulting to 0; addHeader labels 0 as 男 and any other value as 女.
     */
    private var mSex: Int = 0
    /**
     * Created at construction with this activity as its context, so it already exists when
     * initView attaches it.
     */
    private val mAdapter = DirectorSettledTemporaryAdapter(this)
    override fun getLayoutId(): Int = R.layout.activity_dirctor_settled_professional

    override fun initView() {
        showToolbarBack()
        val requireId = intent.extras.getString(IntentKey.ACTOR_REQUIRE_ID)
        mSex = intent.extras.getInt(IntentKey.SEX, 0)
        toolbar_title_tv.text = "结算单"
        toolbar_right_tv.text = "保存"
        toolbar_right_tv.setTextColor(ContextCompat.getColor(this, R.color.base_color))
        rvList.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = false
        }
        rvList.adapter = mAdapter
        // Because of the safe call, no load starts when there is no presenter, and the list stays
        // empty.
        mPresenter?.getSettle(requireId)
    }

    override fun bindView() {

    }

    override fun onMenuClick() {
        // Saves a picture of llRoot under the DCIM "valtetor/" folder. The result comes back through
        // saveSuccess with the saved path.
        ViewUtils.save2Local(this, llRoot, Environment.DIRECTORY_DCIM + File.separator + "valtetor/",
                object : ViewUtils.OnSaveListener {
                    override fun saveSuccess(path: String) {
                        // Takes the part after the last slash as the file name, so
                        // "valtetor/a.png" gives "a.png"; a path with no slash gives index -1 and
                        // keeps the whole path.
                        val index = path.lastIndexOf("/")
                        val imageName = path.substring(index + 1, path.length)
                        // The toast and the media registration run inside runOnUiThread, so they
                        // execute on the main thread whatever thread saveSuccess is called on.
                        runOnUiThread {
                            toast("图片保存在$path")
                            // path is relative to the storage root, so both calls prefix it with
                            // C.ROOT_PATH.
                            MediaStore.Images.Media.insertImage(applicationContext.contentResolver,
                                    C.ROOT_PATH + path, imageName, null)
                            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(C.ROOT_PATH + path))))
                        }
                    }
                })
    }

    override fun showSettleList(list: List<TemporarySettle>) {
        mAdapter.addData(list)
    }

    @SuppressLint("SetTextI18n")
    override fun addHeader(model: TemporarySettle, salary: Int) {
        val headerView = LayoutInflater.from(this)
                .inflate(R.layout.item_director_temporary_header,
                        rvList, false)
        val tvName: TextView = headerView.findViewById(R.id.tvName)
        val tvSalary: TextView = headerView.findViewById(R.id.tvSalary)

        tvName.text = "临时演员/${if (mSex == 0) "男" else "女"}"
        tvSalary.text = "¥$salary"

        mAdapter.addHead(headerView)
        // Reads the first actor of the group, so the model's settleActorList must hold at least
        // one entry.
        val signature = model.settleActorList[0].signature
        if (!TextUtils.isEmpty(signature)) {
            val signFragment = DirectorSignFragment()
            val b = Bundle()
            b.putString(IntentKey.SIGNATURE_URL, signature)
            signFragment.arguments = b
            // replace leaves at most one signature fragment in flContainer.
            supportFragmentManager.beginTransaction().replace(R.id.flContainer, signFragment).commit()
        }

    }
}
