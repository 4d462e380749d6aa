package cn.valtetor.aikaishi.utils

import java.util.Random

object MathUtil {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyz0123456789"

    /** A random string of letters and digits of the given length. */
    fun getRandomByLength(length: Int): String {
        val random = Random()
        return (1..length).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
    }
}
