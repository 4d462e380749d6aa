package cn.valtetor.aikaishi.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file, named by the caller (C.USERINFO_SP, or a per-user file).
 */
class SPUtils private constructor(context: Context, name: String) {

    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        /** Android keeps one SharedPreferences per name, so each instance reads and writes the same file. */
        fun getInstance(context: Context, name: String): SPUtils? = SPUtils(context, name)
    }

    /**
     * Stores a String, Int, Long, Float or Boolean under its own type; null removes the key.
     */
    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmOverloads
    fun getInt(key: String, defValue: Int = -1): Int = sp.getInt(key, defValue)

    @JvmOverloads
    fun getString(key: String, defValue: String = ""): String = sp.getString(key, defValue) ?: defValue

    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = sp.getBoolean(key, defValue)

    @JvmOverloads
    fun getFloat(key: String, defValue: Float = -1f): Float = sp.getFloat(key, defValue)
}
