/*
 * Keeps status-code strings and a tag in a companion object.
 */
package cn.valtetor.aikaishi.constant

class StateValue {
    companion object {
        /**
         * 数据正常
         */
        val RESPONSE_OK = "200"

        val WEXIN_FIRST = "501"

        val MSG_TAG = "tag_msg"

        val NULL_STRING = ""
    }
}
