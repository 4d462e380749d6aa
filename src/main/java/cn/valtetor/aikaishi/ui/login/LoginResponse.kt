/*
 * Data class for a login reply: a LoginBean payload plus message, status and resParam, typed as a
 * BaseModel.
 */
package cn.valtetor.aikaishi.ui.login

import cn.valtetor.aikaishi.ui.main.BaseModel

data class LoginResponse(
    val context: LoginBean,
    val message: String,
    val status: String,
    val resParam: Int
): BaseModel()
