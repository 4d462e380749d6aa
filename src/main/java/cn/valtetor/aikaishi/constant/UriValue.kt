package cn.valtetor.aikaishi.constant

/**
 * Authorities, volume names and schemes used to turn a content Uri into a file path
 * (LocalFileUtils).
 */
object UriValue {
    val EXTERNAL_STORAGE_DOCUMENT = "com.android.externalstorage.documents"
    val DOWNLOADS_DOCUMENT = "com.android.providers.downloads.documents"
    val MEDIA_DOCUMENT = "com.android.providers.media.documents"

    /** Volume name of the primary external storage in a document id. */
    val PRIMARY = "primary"

    val PUBLIC_DOWNLOAD = "content://downloads/public_downloads"

    /** Media types in a media document id. */
    val TYPE_IMAGE = "image"
    val TYPE_VIDEO = "video"
    val TYPE_AUDIO = "audio"

    /** Uri schemes. */
    val TYPE_CONTENT = "content"
    val TYPE_FILE = "file"
}
