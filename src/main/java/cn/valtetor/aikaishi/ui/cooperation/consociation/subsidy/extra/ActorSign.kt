/*
 * Holds one actor sign-in record as string fields, including sign-in and off-work times, order id
 * and sign-in id.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra

data class ActorSign(val character_script:String,
                     val collective_address:String,
                     val is_continu:String,
                     val off_time:String,
                     val order_id:String,
                     val set_time:String,
                     val sign_in_id:String,
                     val sign_time:String)
