/*
 * Holds one banner: its image, link target, creation time and order.
 */
package cn.valtetor.aikaishi.ui.news

data class Banner(val bannerId: String, val bannerImage: String, val bannerUrl: String, val createTime: Long, val ord: Int)
