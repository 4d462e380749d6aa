/*
 * Measures and deletes file trees. getDirSize adds up sizes in megabytes, recursing into
 * directories, and rounds each file and each total up to one decimal by formatting and parsing the
 * text back. deleteDir removes children depth first and stops at the first failure.
 */
package cn.valtetor.aikaishi.utils

import com.orhanobut.logger.Logger

import java.io.File
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

object FileUtils {

    fun getDirSize(file: File): Double {
        var size = 0.0
        // fixed locale and no grouping so the formatted text parses back as a double
        val nf = NumberFormat.getNumberInstance(Locale.US)
        nf.isGroupingUsed = false
        nf.maximumFractionDigits = 1
        // A 1,100,000-byte file is about 1.049 MB, which rounds up to 1.1.
        nf.roundingMode = RoundingMode.UP
        if (file.exists()) {
            if (file.isDirectory) {
                val children = file.listFiles()
                children.forEach {
                    size += getDirSize(it!!)
                }
            } else {
                //可以直接获取文件大小
                return nf.format(file.length().toDouble() / 1024.0 / 1024.0).toDouble()
            }
        } else {
            // A missing path yields 0.0.
            Logger.i("no exist")
        }
        return nf.format(size).toDouble()
    }

    /*递归*/
    fun deleteDir(dir: File): Boolean {
        if (!dir.exists()) {
            // A path that is already gone counts as deleted.
            return true
        }
        if (dir.isDirectory) {
            val children = dir.list()
//递归删除目录中的子目录下
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        // This runs only after every child was removed, because File.delete fails on a non-empty
        // directory.
        return dir.delete()
    }
}
