package cn.valtetor.aikaishi.utils

object Validator {
    /** 6 to 25 characters without spaces, at least one of them a letter. */
    fun isPassword(password: String?): Boolean =
        password != null && Regex("^(?=.*[A-Za-z])\\S{6,25}$").matches(password)
}
