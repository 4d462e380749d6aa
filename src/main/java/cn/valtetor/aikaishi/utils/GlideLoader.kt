/*
 * Resolves a stored image key, a full URL or a device path into a Glide request and shows it in an
 * ImageView with a cross-fade. Most loaders first pass the string through one of the private
 * replaceOss helpers. These add C.IMAGE_HEAD_URL when it is missing, turn every underscore into a
 * slash and, for a nonzero width, append an x-oss-process resize query. Several loaders send
 * strings starting with /storage/emulated/0 through unchanged. Private option builders then choose
 * disk caching, circle or rounded-corner cropping and placeholder drawables. The object holds no
 * state, so calls need no particular order.
 */
package cn.valtetor.aikaishi.utils

import android.content.Context
import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Glide加载图片工具类
 */
object GlideLoader {

    /**
     * URLs found in BackgroundHelp.sPathList() are shown from a bundled resource via replaceRes.
     * Any other URL is loaded remotely, resized to the given width.
     */
    fun loadGroupImage(context: Context, imageView: ImageView, url: String, percent: Int = 0) {
        // Membership is tested on the raw url. A match goes through the Int overload of load, so
        // the bundled resource never reaches replaceOss.
        if (BackgroundHelp.sPathList().contains(url)) {
            GlideLoader.load(context, imageView, BackgroundHelp.replaceRes(url))
        } else {
            // Non-matching urls go through loadCompress, where a percent of 0 means no resize
            // query is added.
            loadCompress(context, imageView, url, percent)
        }
    }

    /**
     * Loads an Int model, such as a drawable resource id, passed to Glide unchanged.
     */
    fun load(context: Context, img: ImageView, url: Int) {
        Glide.with(context).load(url)
                .apply(options())
                .transition(withCrossFade())
                .into(img)
    }

    fun loadLocal(context: Context, img: ImageView, url: String, percent: Int = 0) {
        // Device paths keep their form. Anything else is expanded by replaceOss, and with the
        // default percent of 0 no resize query is added. For example "a_b.jpg" becomes
        // C.IMAGE_HEAD_URL + "a/b.jpg".
        val path = if (url.startsWith("/storage/emulated/0")) url else replaceOss(url, percent)
        Glide.with(context).load(path)
                .apply(options())
                .transition(withCrossFade())
                .into(img)
    }

    /**
     * Always full size, because the one-argument replaceOss adds no resize query.
     */
    fun loadUnComporess(context: Context, img: ImageView, url: String) {
        val res = replaceOss(url)
        Glide.with(context).load(res)
                .apply(options())
                .transition(withCrossFade())
                .into(img)
    }

    /**
     * The bundled-resource lookup runs on every call. Its result is used only when isOss is false
     * and the lookup is not -1. With the default isOss of true, the url always goes through
     * replaceOss.
     */
    fun load(context: Context, img: ImageView, url: String, isOss: Boolean = true) {
        val replaceRes = BackgroundHelp.replaceRes(url)
        if (isOss == false && replaceRes != -1) {
            Glide.with(context).load(replaceRes)
                    .apply(options())
                    .transition(withCrossFade())
                    .into(img)
        } else {
            val res = replaceOss(url)
            Glide.with(context).load(res)
                    .apply(options())
                    .transition(withCrossFade())
                    .into(img)
        }
    }

    /**
     * The url is used as given, skipping replaceOss. options2 turns off both the disk and memory
     * caches, so each call reloads instead of reusing a cached copy.
     */
    fun loadQc(context: Context, img: ImageView, url: String) {
        Glide.with(context).load(url)
                .apply(options2())
                .transition(withCrossFade())
                .into(img)
    }


    fun loadCompress(context: Context, img: ImageView, url: String, percent: Int = 0) {

        // Device paths pass through unchanged. A percent of 0 picks the no-resize helper, which
        // returns the same string the two-argument helper would return for 0.
        val path = if (url.startsWith("/storage/emulated/0")) url else if (percent == 0) replaceOss(url) else replaceOss(url, percent)

        Glide.with(context).load(path)
                .apply(options())
                .transition(withCrossFade())
                .into(img)
    }


    /**
     * bitmapTransform builds fresh options holding only a blur of radius 250, so caching stays at
     * Glide's defaults instead of using options().
     */
    fun loadTransform(context: Context, img: ImageView, url: String, percent: Int = 0) {
        val res = if (percent == 0) replaceOss(url) else replaceOss(url, percent)
        Glide.with(context).load(res)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(context, 250.toFloat())))
                .transition(withCrossFade())
                .into(img)
    }

    /**
     * Circle-cropped remote image with an optional resize. Unlike loadAvatar, there is no
     * device-path check and no placeholder.
     */
    fun loadRoundCompress(context: Context, imageView: ImageView, url: String, percent: Int = 0) {
        val res = if (percent == 0) replaceOss(url) else replaceOss(url, percent)
        Glide.with(context).load(res)
                .apply(cropOptions())
                .transition(withCrossFade())
                .into(imageView)
    }

    /**
     * Post images always request a width-200 resize through replacePostOss and get corners of
     * radius 20.
     */
    fun loadCrewPost(context: Context, imageView: ImageView, url: String) {
        Glide.with(context).load(replacePostOss(url))
                .apply(cornerOptions(20, context))
                .transition(withCrossFade())
                .into(imageView)
    }


    /**
     * Avatars ask remote storage for width 160. The ic_avatar drawable shows while loading and on
     * error.
     */
    fun loadAvatar(context: Context, imageView: ImageView, url: String) {
        val path = if (url.startsWith("/storage/emulated/0")) url else replaceOss(url, 160)
        Glide.with(context).load(path)
                .apply(avatarOptions())
                .transition(withCrossFade())
                .into(imageView)
    }

    /**
     * Same circle crop as loadAvatar, but the head drawable is the placeholder and error image,
     * and the caller's percent sets the width.
     */
    fun loadRoundLocal(context: Context, imageView: ImageView, url: String, percent: Int = 0) {
        val path = if (url.startsWith("/storage/emulated/0")) url else replaceOss(url, percent)
        Glide.with(context).load(path)
                .apply(avatarOption())
                .transition(withCrossFade())
                .into(imageView)
    }

    /**
     * percent has no default here. Passing 0 still gives the path without a resize query.
     */
    fun loadRoundedCornerCompress(context: Context, imageView: ImageView, url: String, percent: Int, radius: Int) {
        val res = replaceOss(url, percent)
        Glide.with(context).load(res)
                .apply(cornerOptions(radius, context))
                .transition(withCrossFade())
                .into(imageView)
    }

    /**
     * The url reaches Glide untouched, so it must already be a loadable path or URL.
     */
    fun loadLocalRoundCorner(context: Context, img: ImageView, url: String, radius: Int) {
        Glide.with(context).load(url)
                .apply(cornerOptions(radius, context))
                .transition(withCrossFade())
                .into(img)
    }


    /**
     * Full-size circle crop of a resolved key. The Int overload below loads a resource id
     * directly.
     */
    fun loadCropRound(context: Context, imageView: ImageView, url: String) {
        val res = replaceOss(url)
        Glide.with(context).load(res)
                .apply(cropOptions())
                .transition(withCrossFade())
                .into(imageView)
    }

    fun loadCropRound(context: Context, imageView: ImageView, res: Int) {
        Glide.with(context).load(res)
                .apply(cropOptions())
                .transition(withCrossFade())
                .into(imageView)
    }

    /**
     * The prefix is added only when the string does not already start with C.IMAGE_HEAD_URL. The
     * underscore swap then runs on the whole string, head included. For example "user_12_a.png"
     * becomes C.IMAGE_HEAD_URL + "user/12/a.png".
     */
    private fun replaceOss(ossPath: String): String {
        var path = ossPath
        if (!ossPath.startsWith(C.IMAGE_HEAD_URL)) {
            path = C.IMAGE_HEAD_URL + ossPath
        }
        if (path.contains("_")) {
            path = path.replace("_", "/")
        }
        return path
    }

    /**
     * Repeats the prefix and underscore steps of replaceOss, then always appends a fixed m_lfit
     * resize to width 200.
     */
    private fun replacePostOss(ossPath: String): String {
        var path = ossPath
        if (!ossPath.startsWith(C.IMAGE_HEAD_URL)) {
            path = C.IMAGE_HEAD_URL + ossPath
        }
        if (path.contains("_")) {
            path = path.replace("_", "/")
        }
        return "${path}?x-oss-process=image/resize,m_lfit,w_200"
    }

    /**
     * The query is added for any nonzero percent. For example, 160 gives path +
     * "?x-oss-process=image/resize,m_lfit,w_160".
     */
    private fun replaceOss(ossPath: String, percent: Int): String {
        var path = ossPath
        if (!ossPath.startsWith(C.IMAGE_HEAD_URL)) {
            path = C.IMAGE_HEAD_URL + ossPath
        }
        if (path.contains("_")) {
            path = path.replace("_", "/")
        }
        return if (percent != 0) "${path}?x-oss-process=image/resize,m_lfit,w_${percent}" else path
    }

    /**
     * RESOURCE writes only the decoded, transformed result to disk, not the original data.
     */
    private fun options(): RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    private fun options2(): RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)


    private fun cropOptions(): RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(CircleCrop())

    private fun avatarOptions(): RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(CircleCrop()).error(R.drawable.ic_avatar).placeholder(R.drawable.ic_avatar)

    private fun avatarOption(): RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(CircleCrop()).error(R.drawable.head).placeholder(R.drawable.head)

    /**
     * The trailing 0 is the margin argument of RoundedCornersTransformation. The radius is passed
     * through as given.
     */
    private fun cornerOptions(radius: Int, context: Context): RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(RoundedCornersTransformation(context, radius, 0))

}
