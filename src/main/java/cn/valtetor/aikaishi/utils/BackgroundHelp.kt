/*
 * Maps a known background image path to a bundled drawable id. It does this by finding the path's
 * position in a path list and reading the same position in a parallel resource array. sPathList is
 * a lambda, so every call builds the list again. replaceRes returns -1 for an unknown or null
 * path.
 */
package cn.valtetor.aikaishi.utils

import cn.valtetor.aikaishi.R

object BackgroundHelp {

    private val TYPE_DEFAULT = "/framework/component/image/%d.%s"
    private val TYPE_3_X = "/framework/component/image/%d@3x.%s"

    /**
     * The order must match sPathList entry for entry; both hold 24 items.
     */
    val sResList = intArrayOf(
            R.drawable.ic_take_photo,
            R.drawable.add_1,
            R.drawable.add_2,
            R.drawable.add_3,
            R.drawable.add_4,
            R.drawable.add_5,
            R.drawable.add_11,
            R.drawable.add_12,
            R.drawable.add_13,
            R.drawable.add_14,
            R.drawable.add_15,
            R.drawable.add_21,
            R.drawable.add_22,
            R.drawable.add_23,
            R.drawable.add_24,
            R.drawable.add_25,
            R.drawable.add_31,
            R.drawable.add_32,
            R.drawable.add_33,
            R.drawable.bg_1,
            R.drawable.bg_2,
            R.drawable.bg_3,
            R.drawable.bg_4,
            R.drawable.bg_5)

    val sPathList: () -> ArrayList<String> = {
        val bgList = arrayListOf("")
        bgList.addAll((1..5).map { String.format(TYPE_DEFAULT, it, "jpg") })
        bgList.addAll((11..15).map { String.format(TYPE_DEFAULT, it, "png") })
        bgList.addAll((21..25).map { String.format(TYPE_DEFAULT, it, "png") })
        bgList.addAll((31..33).map { String.format(TYPE_DEFAULT, it, "png") })
        bgList.addAll((1..5).map { String.format(TYPE_3_X, it, "png") })
        bgList
    }

    fun replaceRes(path: String?): Int {
       // A null path is never contained, so it falls to -1.
       return if (sPathList().contains(path))
            sResList.get(sPathList().indexOf(path))
        else
            -1
    }

}
