/*
 * Server-issued upload address, auth and video id for one VOD upload.
 */
package cn.valtetor.aikaishi.http.vod

data class AliVod(
    val UploadAddress: String,
    val UploadAuth: String,
    val VideoId: String
)
