/*
 * Holds a response with a string context, a status and a message.
 */
package cn.valtetor.aikaishi.base

data class BaseStringResponse(
        val context: String,
        val status: String,
        val message: String
) {}
