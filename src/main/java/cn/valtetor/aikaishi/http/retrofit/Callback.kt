/*
 * Receives a request's outcome: onSucceed gets the model, onFailure a message; `in` also accepts
 * callbacks of supertypes.
 */
package cn.valtetor.aikaishi.http.retrofit

import cn.valtetor.aikaishi.ui.main.BaseModel

import java.io.UnsupportedEncodingException

import org.json.JSONException

interface Callback<in T : BaseModel> {
    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun onSucceed(model : T)
    fun onFailure(message: String)
}
