/*
 * Holds a city's display name and pinyin; ordering compares only pinyi, case-sensitively.
 */
package cn.valtetor.aikaishi.ui.main.address

data class City(var name:String="",var pinyi:String="") : Comparable<City>{
    override fun compareTo(other: City): Int {
        return pinyi.compareTo(other.pinyi)
    }
}
