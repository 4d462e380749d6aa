/*
 * Holds a server reply's message, status text and an optional untyped payload.
 */
package cn.valtetor.aikaishi.ui.cooperation

import cn.valtetor.aikaishi.ui.main.BaseModel

data class ResponseModel(
    val message: String,
    val status: String,
    val context: Any?
) : BaseModel() {

}
