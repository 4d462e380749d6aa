/*
 * Lets the user pick an address from an AMap 2D map. A location client runs continuously. Its
 * first good fix zooms and centres the map, hands the fix to the map's location listener and
 * reverse-geocodes that point. After that, each finished camera move reverse-geocodes the new
 * centre, and each edit in the search box runs a keyword POI search limited to the city code from
 * the latest fix. Every result callback clears and refills the shared mHistoryList and gives it to
 * the adapter, so a row tap reads whichever search was handled last, by the same index.
 */
package cn.valtetor.aikaishi.ui.publish

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Picks an address in two ways. Panning the map reverse-geocodes the centre, and typing runs a
 * keyword POI search. Tapping a row returns "address" and "district" with result code
 * PublishNewbillActivity.ADDRESS_RESULT and closes the screen.
 */
class AddressActivity : AppCompatActivity(), GeocodeSearch.OnGeocodeSearchListener, LocationSource, AMapLocationListener,
                            AMap.OnCameraChangeListener
{
    //    多次加载地址标识
    private var isFirstLoc = true
    // Fetched once from the map view in onCreate and used with !! afterwards, so nothing may touch
    // it before onCreate runs.
    private var aMap: AMap? = null
    var mMapView: MapView? = null
    //声明AMapLocationClient类对象
    var mlocationClient: AMapLocationClient? = null
    //声明AMapLocationClientOption对象
    var mLocationOption: AMapLocationClientOption? = null
    // Set by activate and cleared by deactivate; the first successful fix dereferences it with !!,
    // so activate must have run by then.
    var mListener: LocationSource.OnLocationChangedListener? = null
    private var mPoiSearch: PoiSearch? = null
    // Overwritten by every successful fix and passed as the city of each keyword POI query.
    private var cityCode: String = ""
    private var keyword: String = ""
    //            用于显示当前位置的列表
    private val gaodeAdapter = GaoDeAddressAdapter()
    var geocoderSearch: GeocodeSearch?= null
    // Shared by the three result callbacks and the row click. Each callback clears and refills it
    // in place and gives this same list to the adapter, so row positions match indices here.
    private var mHistoryList: ArrayList<Gaode> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        mMapView = findViewById<View>(R.id.map) as MapView
        // The MapView needs the activity's lifecycle calls: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy are forwarded below.
        mMapView!!.onCreate(savedInstanceState)
        if (aMap==null){
            aMap = mMapView!!.getMap()
            aMap!!.setLocationSource(this)
            // Enabling my-location makes the map call activate on this LocationSource, which
            // stores the listener that later receives fixes.
            aMap!!.setMyLocationEnabled(true)
        }
        // Starts the location client; its fixes arrive in onLocationChanged.
        location()
        aMap?.setLocationSource(this)
        /**
         * 地图自定义*/
        val myLocationStyle = MyLocationStyle()
        //        定位间隔时间
        myLocationStyle.interval(2000)
        aMap?.uiSettings?.isMyLocationButtonEnabled = true
        myLocationStyle.myLocationType(1)
        myLocationStyle.showMyLocation(false)
        aMap?.setMyLocationStyle(myLocationStyle)
        aMap?.setOnCameraChangeListener(this)
        // Both reverse-geocode requests, from the first fix and from camera moves, go through this
        // instance, and their answers come back to onRegeocodeSearched.
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)

//        绑定adapter的recycleview
        findViewById<RecyclerView>(R.id.rlvAddress).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlvAddress).adapter = gaodeAdapter
        bindView()
    }

    private fun bindView()
    {
//        返回按钮
        findViewById<ImageView>(R.id.toolbar_back_iv).setOnClickListener({ finish() })
//        列表点击选取地址回传
        gaodeAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener
        {
            // position indexes mHistoryList directly, which holds because every refresh passes
            // that same list to the adapter.
            override fun itemClick(position: Int)
            {
                var intent = Intent()
                // For a keyword result titled "A" in city "B" and area "C", this returns address
                // "A" and district "BC".
                intent.putExtra("address", mHistoryList.get(position).address)
                intent.putExtra("district", mHistoryList.get(position).district)
                // Callers must check for ADDRESS_RESULT to read the picked address.
                setResult(PublishNewbillActivity.ADDRESS_RESULT, intent)
                finish()
            }
        })
//        地址查询框内容监听
        val eAddress = findViewById<EditText>(R.id.eAddress)
        if (eAddress!= null){
            // The object is both the text watcher and the POI search listener, so afterTextChanged
            // can register itself as the search callback.
            eAddress.addTextChangedListener(object : TextWatcher, PoiSearch.OnPoiSearchListener{
                override fun onPoiItemSearched(p0: PoiItem?, p1: Int)
                {

                }
                override fun onPoiSearched(result: PoiResult?, rCode: Int)
                {

                    mHistoryList.clear()
                    // A null result becomes an empty list, so the cleared list stays empty and the
                    // adapter is refreshed to show no rows.
                    val pois = result?.pois ?: ArrayList<PoiItem>()
                    var i=0
                    while (i < pois.size) {

                        val gaode = Gaode(null, null)
                        // City and area names are joined with no separator, e.g. "北京市" and "朝阳区"
                        // give "北京市朝阳区".
                        gaode.district = pois[i].getCityName() + pois[i].getAdName()
                        gaode.address = pois[i].getTitle()
                        mHistoryList.add(gaode)
                        i++
                    }
                    gaodeAdapter.refreshData(mHistoryList)
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int)
                {

                }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int)
                {

                }
                override fun afterTextChanged(p0: Editable?)
                {

                    // Each edit, including deletions, builds a new PoiSearch and fires it; the
                    // list shows whichever response is handled last.
                    keyword = findViewById<EditText>(R.id.eAddress)?.text.toString().trim()
                    val query: PoiSearch.Query = PoiSearch.Query(keyword, "", cityCode)
                    // Only the first page of at most 20 POIs is asked for, so the list never grows
                    // past 20 rows from a keyword search.
                    query?.pageSize = 20// 设置每页最多返回多少条poiitem
                    query?.pageNum = 1// 设置查第一页
                    mPoiSearch = PoiSearch(applicationContext, query)
                    mPoiSearch?.setOnPoiSearchListener(this)
                    mPoiSearch?.searchPOIAsyn()
                }
            })
        }
    }
    override fun deactivate()
    {
        // Clears the map's listener first, then stops and destroys the client and drops the
        // reference.
        mListener = null
        if (mlocationClient != null) {
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
        }
        mlocationClient = null
    }
    override fun activate(listener: LocationSource.OnLocationChangedListener?)
    {
        // Only stores the listener; the location client is created and started separately by
        // location().
        mListener = listener
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            // Only errorCode 0 is handled as a fix; any other code falls to the logging branch.
            if (aMapLocation.errorCode == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.locationType//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.latitude//获取纬度
                aMapLocation.longitude//获取经度
                aMapLocation.accuracy//获取精度信息
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(aMapLocation.time)
                df.format(date)//定位时间
                aMapLocation.address//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                aMapLocation.country//国家信息
                aMapLocation.province//省信息
                aMapLocation.city//城市信息
                aMapLocation.district//城区信息
                aMapLocation.street//街道信息
                aMapLocation.streetNum//街道门牌号信息
                // Of the fields read in this block only cityCode is kept; the other reads are
                // evaluated and discarded.
                cityCode = aMapLocation.cityCode//城市编码
                aMapLocation.adCode//地区编码
                // 如果不设置标志位，此时再拖动地图时，它会不断将地图移动到当前的位置

                if (isFirstLoc){
                    // Zoom is set to level 17 before the centre moves to the fix, so the first
                    // view is close in on the user's position.
                    aMap!!.moveCamera(CameraUpdateFactory.zoomTo(17f))
                    aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude())))
                    // Hands the fix to the map's location layer through the listener that activate
                    // stored.
                    mListener!!.onLocationChanged(aMapLocation)
                    // Reverse-geocodes the fix within 200 metres so the list is filled before the
                    // user moves the map.
                    val point = LatLonPoint(aMapLocation.latitude, aMapLocation.longitude)
                    val query = RegeocodeQuery(point, 200f,
                            GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    geocoderSearch!!.getFromLocationAsyn(query)// 设置异步逆解析请求
                    // Later fixes only refresh cityCode and leave the camera alone, so the user
                    // can pan freely.
                    isFirstLoc = false
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.errorCode + ", errInfo:"
                        + aMapLocation.errorInfo)
                // A failed fix changes no state; the code and info are logged and a toast says
                // location failed.
                Toast.makeText(applicationContext, "定位失败", Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     *屏幕中心对应的地址*/

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        // target is the LatLng at the centre of the screen after the move ends.
        val latitude = cameraPosition?.target
        Log.e("屏幕中点对应:  latitude----",latitude?.latitude.toString()+latitude?.longitude)
        // The same 200-metre reverse-geocode as the first fix, now for the centre the user panned
        // to.
        val point = LatLonPoint(latitude?.latitude!!, latitude?.longitude!!)
        val query = RegeocodeQuery(point, 200f,
                GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch!!.getFromLocationAsyn(query)// 设置异步逆解析请求
    }

    override fun onCameraChange(p0: CameraPosition?) {
    }

    // Turns each POI near the reverse-geocoded point into a row.
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
        mHistoryList.clear()
        val pois = regeocodeResult?.regeocodeAddress?.pois ?: emptyList<PoiItem>()
        var i=0
        while (i < pois.size) {

            val gaode = Gaode(null, null)
            // Every row gets the same district, city followed by district of the geocoded address,
            // while address varies per POI; three POIs give three rows with one district.
            gaode.district = regeocodeResult?.regeocodeAddress?.city + regeocodeResult?.regeocodeAddress?.district
            gaode.address = pois[i].getTitle()
            mHistoryList.add(gaode)
            i++
        }
        gaodeAdapter.refreshData(mHistoryList)
    }

    // Forward-geocode results become rows of city plus district and the building name.
    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {
        mHistoryList.clear()
        val pois = geocodeResult?.geocodeAddressList!!
        var i=0
        while (i < pois.size) {

            val gaode = Gaode(null, null)
            gaode.district = pois[i].getCity() + pois[i].getDistrict()
            gaode.address = pois[i].getBuilding()
            mHistoryList.add(gaode)
            i++
        }
        gaodeAdapter.refreshData(mHistoryList)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // The MapView is destroyed with the activity.
        mMapView!!.onDestroy()
        if (mlocationClient != null) {
            mlocationClient?.onDestroy()
            mlocationClient?.stopLocation()
        }
    }

    override fun onResume()
    {
        super.onResume()
        mMapView!!.onResume()
    }

    override fun onPause()
    {
        super.onPause()
        mMapView!!.onPause()
        // Besides pausing the map, this stops and releases the location client and clears the
        // map's listener.
        deactivate()
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        // The MapView writes its own state into the bundle, which onCreate hands back to
        // mMapView.onCreate.
        mMapView!!.onSaveInstanceState(outState)
    }

    // Configures and starts a continuous, high-accuracy location client that reports to this
    // activity.
    private fun location()
    {
        this.mlocationClient = AMapLocationClient(this.applicationContext)
        this.mlocationClient?.setLocationListener(this)
        this.mLocationOption = AMapLocationClientOption()
        this.mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Asks for address details with each fix, alongside the city code read in
        // onLocationChanged.
        this.mLocationOption?.setNeedAddress(true)
        this.mLocationOption?.isOnceLocation = false
        this.mLocationOption?.isWifiActiveScan = true
        this.mLocationOption?.isMockEnable = false
        // 200000 ms, i.e. one fix every 200 seconds after the first.
        this.mLocationOption?.interval = 200000
        this.mlocationClient?.setLocationOption(this.mLocationOption)
        // From here fixes are delivered to onLocationChanged through the listener set above.
        this.mlocationClient?.startLocation()
    }
}
