/*
 * Sign-in response body, of which the presenter reads only context.
 */
package cn.valtetor.aikaishi.ui.qccode.scan

import cn.valtetor.aikaishi.ui.main.BaseModel

data class ScanModel(
    val message: String,
    val status: String,
    val context: String
):BaseModel()
