package cn.valtetor.aikaishi.ui.verified

/**
 * Only videoId may be null; both frame paths must be set.
 */
data class ProveModel(
    var videoId: String?,//视频id
    var localFrame: String,//本地图片路径
    var ossFrame: String//图片路径
)
