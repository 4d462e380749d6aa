/*
 * Holds seven nullable, mutable string fields, which toString prints with each value in single
 * quotes.
 */
package cn.valtetor.aikaishi.bean

class Model {

    var imgurl: String? = null
    var name: String? = null
    var time: String? = null
    var status: String? = null
    var starttime: String? = null
    var duration: String? = null
    var address: String? = null

    override fun toString(): String {
        // Concatenation turns a null field into the text null, so a null name prints as
        // name='null' and reads the same as the string "null".
        return "Model{" +
                "imgurl='" + imgurl + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", time='" + time + '\''.toString() +
                ", status='" + status + '\''.toString() +
                ", starttime='" + starttime + '\''.toString() +
                ", duration='" + duration + '\''.toString() +
                ", address='" + address + '\''.toString() +
                '}'.toString()
    }
}
