package cn.valtetor.aikaishi.utils.address

/**
 * One province of assets/province.json: its name and cities, each city with its areas.
 */
class JsonBean {

    var name: String = ""

    var cityList: List<CityBean> = ArrayList()

    /**
     * Text a picker shows for this province.
     */
    val pickerViewText: String
        get() = name

    override fun toString(): String = name

    class CityBean {
        var name: String = ""

        var area: List<String> = ArrayList()

        override fun toString(): String = name
    }
}
