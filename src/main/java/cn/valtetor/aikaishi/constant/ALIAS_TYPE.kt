package cn.valtetor.aikaishi.constant

/**
 * Alias types of the push service: the device is tagged with the user number under USERNO, so the
 * server can push to one user.
 */
object ALIAS_TYPE {
    val USERNO = "USERNO"
}
