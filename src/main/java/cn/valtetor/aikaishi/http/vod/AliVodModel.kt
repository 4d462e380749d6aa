/*
 * Status and message envelope around the upload credentials and video id, checked against
 * StateValue.RESPONSE_OK.
 */
package cn.valtetor.aikaishi.http.vod

data class AliVodModel(
    val context: AliVod,
    val message: String,
    val status: String
)
