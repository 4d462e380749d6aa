package cn.valtetor.aikaishi.constant

/**
 * Keys of the outside services the app registers with.
 */
object AppKey {
    const val WECHAT_APP_KEY = "YOUR_WECHAT_APP_KEY"
}
