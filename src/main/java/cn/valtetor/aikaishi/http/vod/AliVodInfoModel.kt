/*
 * Status and message envelope around a video's cover and play URLs, checked against
 * StateValue.RESPONSE_OK.
 */
package cn.valtetor.aikaishi.http.vod

data class AliVodInfoModel(
    val message: String,
    val status: String,
    val context: AliVodInfo
)
