package cn.valtetor.aikaishi.http.vod

/**
 * @param VideoId 视频ID，唯一标志
 * @param coverURL 视频封面
 * @param playURL 播放地址
 */
data class AliVodInfo(
    val coverURL: String,
    val playURL: String,
    val VideoId:String
)
