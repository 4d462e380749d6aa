/*
 * Response wrapper holding a message, a status and the banner list.
 */
package cn.valtetor.aikaishi.ui.news

import java.util.ArrayList

data class BannerModel( val message: String, val status: String, val context: ArrayList<Banner>)
