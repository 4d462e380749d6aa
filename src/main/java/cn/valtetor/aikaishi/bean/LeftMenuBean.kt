/*
 * Pairs a nullable menu title with a nullable Int named imageUrl.
 */
package cn.valtetor.aikaishi.bean

class LeftMenuBean(var title: String?, var imageUrl: Int?) {

    override fun toString(): String {
        return "LeftMenuBean(title=" + title + ", imageUrl=" + imageUrl + ")"
    }
}
