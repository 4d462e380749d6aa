/*
 * Response wrapper holding an optional message, a status and the entries.
 */
package cn.valtetor.aikaishi.ui.news

import java.util.ArrayList

data class InfoBeanResponse( val message: String?,  val status: String,  val context: ArrayList<InfoBean>){

}
