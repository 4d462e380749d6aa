/*
 * Holds a letter and a city name. Setters are private, so outside code can only read them.
 */
package cn.valtetor.aikaishi.bean

class CityBean {

    var letter: String? = null
        private set
    var cityname: String? = null
        private set

    override fun toString(): String {
        return "CityBean(letter=" + letter + ", cityname=" + cityname + ")"
    }
}
