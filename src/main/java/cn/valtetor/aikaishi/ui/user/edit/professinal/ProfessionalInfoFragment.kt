/*
 * Shows a person's professional details. initView sets up a list of works backed by
 * DirectorInfoAdapter. showBasicInfo then fills the text fields from an IdentityInfo and hands its
 * work list to that adapter. Call showBasicInfo only after initView, since it uses mAdapter.
 */
package cn.valtetor.aikaishi.ui.user.edit.professinal

import android.support.v7.widget.LinearLayoutManager

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.user.edit.director.DirectorInfoAdapter

import kotlinx.android.synthetic.main.fragment_profession_info.*

class ProfessionalInfoFragment: BaseMvpFragment<ProfessionalInfoContract.View,ProfessionalInfoPresenter>(),ProfessionalInfoContract.View {

    private lateinit var  mAdapter: DirectorInfoAdapter

    override fun getLayout(): Int = R.layout.fragment_profession_info

    override fun initView() {
        rvRecyclerWorks.layoutManager = LinearLayoutManager(activity)
        mAdapter = DirectorInfoAdapter()
        rvRecyclerWorks.adapter = mAdapter
    }

    fun showBasicInfo(model : IdentityInfo){
        tvInfoEthnic.text = model.nation
        tvInfoPhone.text = model.phone
        tvInfoSchool.text = model.college
        tvInfoWorkSpace.text = model.workUnit
        tvInfoLike.text = model.hobby
        tvInfoSpecial.text = model.specialty

        // addData appends, so calling showBasicInfo twice lists the works twice.
        mAdapter.addData(model.usrWorkList)
    }
}
