/*
 * Holds a single crew identifier as an immutable value object.
 */
package cn.valtetor.aikaishi.ui.login

data class BillBean(
        val crew_id:Int
)
