/*
 * Wraps a city name; getTarget hands that name to the pinyin index base class.
 */
package cn.valtetor.aikaishi.ui.myplaybill.location

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

data class CityMode(val city:String):BaseIndexPinyinBean(){
    override fun getTarget(): String = city
}
