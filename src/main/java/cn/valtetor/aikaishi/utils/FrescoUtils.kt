/*
 * Loads an image into a Fresco view. A stored path becomes a full URL with an OSS resize query for
 * width 200. Paths under local storage are passed through unchanged.
 */
package cn.valtetor.aikaishi.utils

import cn.valtetor.aikaishi.constant.C

import com.facebook.drawee.view.SimpleDraweeView

/**
 * Fresco 图片加载
 */
object FrescoUtils {

    fun load(img: SimpleDraweeView, url: String) {
        val newUrl = replaceUrl(url, 200)
        img.setImageURI(newUrl)
    }

    private fun replaceUrl(ossPath: String, percent: Int = 0): String {

        var path = ossPath

        if (ossPath.startsWith("/storage/emulated/0"))
             return path

        if (!ossPath.startsWith(C.IMAGE_HEAD_URL)) {
            path = C.IMAGE_HEAD_URL + ossPath
        }
        // Every underscore becomes a slash, so "a_b.png" turns into IMAGE_HEAD_URL plus "a/b.png".
        if (path.contains("_")) {
            path = path.replace("_", "/")
        }
        // The default 0 adds no resize query; any other value is used as the width w_ in the
        // query.
        if (percent != 0) {
            path = """$path?x-oss-process=image/resize,m_lfit,w_$percent"""
        }
        return path
    }
}
