package cn.valtetor.aikaishi.utils

object RegexUtils {
    /** 1 followed by ten digits. */
    fun isMobileSimple(input: CharSequence?): Boolean = input != null && Regex("^1\\d{10}$").matches(input)

    /** A mainland mobile number: 1, a second digit 3 to 9, then nine digits. */
    fun isMobileExact(input: CharSequence?): Boolean = input != null && Regex("^1[3-9]\\d{9}$").matches(input)
}
