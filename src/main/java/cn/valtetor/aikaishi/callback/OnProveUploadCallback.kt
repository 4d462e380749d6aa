package cn.valtetor.aikaishi.callback

import cn.valtetor.aikaishi.ui.verified.ProveModel

/**
 * The end of a proof video upload: the video id with its uploaded cover image, or a failure.
 */
interface OnProveUploadCallback {
    fun uploadSuccess(model: ProveModel)
    fun uploadFailure()
}
