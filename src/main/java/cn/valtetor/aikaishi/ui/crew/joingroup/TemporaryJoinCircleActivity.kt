/*
 * Screen that shows the recruiting circles for a requirement, so the user can join one before
 * applying for a role. initView builds the list and adds a hint header, then asks the presenter
 * for circles by requirement id. The presenter returns them through showCircleInfo, which passes
 * them to the adapter. bindView routes taps on a row's avatar and join button.
 */
package cn.valtetor.aikaishi.ui.crew.joingroup

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.groupjoin.GroupJoinActivity

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_join_circle_recruit.*

import org.jetbrains.anko.toast

/**
 * Des: 场记 演员申请像导演的招募圈子
 * 操作：加入招募圈子
 *      申请角色
 */
class TemporaryJoinCircleActivity : BaseMvpActivity<TemporaryJoinCircleContract.View, TemporaryJoinCirclePresenter>(), TemporaryJoinCircleContract.View {
    /**
     * lateinit: it is assigned in initView. bindView uses it, so bindView must run after initView.
     */
    private lateinit var mAdapter: TemporaryJoinCircleAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_join_circle_recruit
    }

    override fun initView() {
        showToolbarBack()
        // extras is forced non-null, so the screen fails to start without extras. A missing key
        // gives "" as the id.
        val requireId=intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID,"")
        Logger.i("requireId: $requireId")
        rvList.layoutManager = LinearLayoutManager(this)
        mAdapter = TemporaryJoinCircleAdapter(this)
        rvList.adapter = mAdapter
        // Inflated with rvList as parent but not attached (false), so the adapter can place it as
        // its head row.
        val headView = LayoutInflater.from(this).inflate(R.layout.item_header_normal,
                rvList, false)
        val tvHint = headView.findViewById<TextView>(R.id.tvHint)
        tvHint.text = "提示：加入招募圈后可以申请角色"
        mAdapter.addHead(headView)
        mPresenter?.getCircleInfo(requireId)
    }

    override fun bindView() {
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                // position is a data index, not an adapter position, because the adapter subtracts
                // the header count before binding.
                val item = mAdapter.getDataInPosition(position)
                when (v.id) {
                //进入圈主主页
                    R.id.ivAvatar -> enterPersonInfo(item.user_no)
                //跳转圈子加入——》进入圈子
                    R.id.tvJoin -> {
                        // is_join == 1 means the user has already joined. Any other value opens
                        // the join screen with this group's id.
                        if (item.is_join==1){
                            toast("已加入圈子")
                        }else{
                            val b = Bundle()
                            b.putString(IntentKey.GROUP_ID, mAdapter.getDataInPosition(position).group_id)
                            enterNext(GroupJoinActivity::class.java, b)
                        }
                    }
                }
            }
        })
    }

    override fun showCircleInfo(list: List<LeadGroupInfo>) {
        mAdapter.addData(list)
    }
}
