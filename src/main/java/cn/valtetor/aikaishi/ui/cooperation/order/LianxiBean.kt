/*
 * Serializable holder for a crew id, an actor user number and an order id; crew_id defaults to
 * empty, the others to null.
 */
package cn.valtetor.aikaishi.ui.cooperation.order

import java.io.Serializable

class   LianxiBean : Serializable {
    var crew_id: String = ""
    var actor_user_no: String? = null
    var order_id: String? = null

    override fun toString(): String {
        return "RecruitBean(crew_id=$crew_id, actor_user_no=$actor_user_no, order_id=$order_id)"
    }
}
