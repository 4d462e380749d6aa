/*
 * Callbacks of OssUploader: the uploaded file's URL, or the failure message.
 */
package cn.valtetor.aikaishi.http.oss

interface OssUploadListener {
    fun onSuccess(fileurl: String?)
    fun onFail(e: String?)
}
