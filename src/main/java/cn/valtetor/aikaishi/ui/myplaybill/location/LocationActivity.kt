/*
 * Lets the user pick a city and returns it to the caller. initView turns CommonList.sCityList into
 * CityMode entries, and that one list feeds the adapter, the sticky-header decoration and the side
 * index bar so their positions line up. bindView starts a location request whose success writes
 * the detected city into tvLocation. Tapping a list row or tvLocation finishes with RESULT_OK and
 * the chosen name under LOCATION_CITY. onDestroy releases the locator.
 */
package cn.valtetor.aikaishi.ui.myplaybill.location

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.utils.LocateUtils

import com.amap.api.location.AMapLocation
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration

import kotlinx.android.synthetic.main.activity_location.*
import org.jetbrains.anko.toast

/**
 * 定位城市
 */
class LocationActivity:BaseToolbarActivity(){

    private var mAdapter = LocationAdapter()

    private var mCityList = arrayListOf<CityMode>()

    private lateinit var mDecoration : SuspensionDecoration

    override fun getLayoutId(): Int = R.layout.activity_location

    override fun initView() {
        showToolbarBack()

        rvRecycler.layoutManager = LinearLayoutManager(this)
        rvRecycler.adapter = mAdapter

        // The list must be filled before the decoration and index bar receive it.
        CommonList.sCityList.forEach {
            mCityList.add(CityMode(it))
        }

        mDecoration = SuspensionDecoration(this, mCityList)

        rvRecycler.addItemDecoration(mDecoration)
        mDecoration.setmDatas(mCityList)

        // The index bar scrolls rvRecycler through its LinearLayoutManager and shows the pressed
        // letter in tvSideBarHint; invalidate redraws it once the source data is set.
        indexBar.setmPressedShowTextView(tvSideBarHint)
            .setNeedRealIndex(true)
            .setmLayoutManager(rvRecycler.layoutManager as LinearLayoutManager)
            .setmSourceDatas(mCityList)
            .invalidate()

        mAdapter.addData(mCityList)

    }

    override fun bindView() {
        LocateUtils.locate(this, object:LocateUtils.OnLocationListener{
            override fun onLocateSuccess(location: AMapLocation, city: String) {
                tvLocation.text = city
                // Stops updates after the first successful fix, so tvLocation keeps that city.
                LocateUtils.stopLocate()
            }

            override fun onLocateFailure(msg: String) {
                toast("定位失败")
            }

        })
        // The listener is registered before startLocate, so the first callback has somewhere to
        // go.
        LocateUtils.startLocate()

        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener{
            override fun itemClick(position: Int) {
                val b = Bundle()
                // Position indexes the adapter's data, the same list passed in initView.
                b.putString(IntentKey.LOCATION_CITY,mAdapter.getDataInPosition(position).city)
                val intent = Intent()
                intent.putExtras(b)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        })

        tvLocation.setOnClickListener {
            val b = Bundle()
            // If location never succeeded, this returns whatever text tvLocation still holds.
            b.putString(IntentKey.LOCATION_CITY,tvLocation.text.toString())
            val intent = Intent()
            intent.putExtras(b)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    override fun onDestroy() {
        // The locator is released before super tears down the activity.
        LocateUtils.destoryLocate()
        super.onDestroy()
    }

}
