package cn.valtetor.aikaishi.utils.address

import android.content.Context

import java.io.IOException

/**
 * Reads a text (JSON) file from assets.
 */
class GetJsonDataUtil {

    /**
     * The whole file as a string; empty when it cannot be read.
     */
    fun getJson(context: Context, fileName: String): String {
        return try {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }
}
