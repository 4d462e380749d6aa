/*
 * Renders a laid-out view onto a white bitmap and writes it as a PNG under the external storage
 * root, telling the listener the relative path once the file is written.
 */
package cn.valtetor.aikaishi.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.view.View

import cn.valtetor.aikaishi.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ViewUtils {
    public interface OnSaveListener {
        fun saveSuccess(path: String)
    }
    fun save2Local(context: Context, v: View, rootPath: String, listener: OnSaveListener) {
        var bmp: Bitmap
        v.isDrawingCacheEnabled = true
        // This changes the view's own background to white, and the change stays after the save.
        v.setBackgroundResource(R.color.white_color)
        // The view must already have a non-zero width and height, since createBitmap throws for a
        // zero size.
        bmp = Bitmap.createBitmap(
            v.getWidth(),
            v.getHeight(),
            Bitmap.Config.ARGB_8888
        )
        var c = Canvas(bmp)
        c.drawColor(ContextCompat.getColor(context, R.color.white_color))

        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(c)
        val imageName = System.currentTimeMillis().toString() + ".png"
        // rootPath is joined as plain text, so it needs a trailing separator: "pics/" gives
        // "pics/<millis>.png".
        val strPath: String = rootPath + imageName
        // 判断文件夹是否存在,如果不存在则创建文件夹
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        ) {
            val sdCardDir = Environment.getExternalStorageDirectory()
            var fos: FileOutputStream? = null
            var saved = false
            try {
                val file = File(sdCardDir, strPath)
                val parentFile: File = file.getParentFile()
                if (!parentFile.exists()) {
                    // Missing folders along rootPath are created before the stream opens, so
                    // FileOutputStream does not fail on a new path.
                    parentFile.mkdirs()
                }
                fos = FileOutputStream(file)
                val compressed = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                saved = compressed
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    if (fos != null) {
                        fos.close()
                        // This is reported only when the image was written. The path passed on is
                        // relative to the storage root, not absolute.
                        if (saved) {
                            listener.saveSuccess(strPath)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

    }

    }
