/*
 * Serializable holder for a recruit posting: crew id, gathering address fields, set time, order
 * ids, a continue flag and actor requirements; toString omits order_ids and is_continue.
 */
package cn.valtetor.aikaishi.ui.publish.pub

import cn.valtetor.aikaishi.ui.publish.PubActorReqBean
import java.io.Serializable

class RecruitBean : Serializable {

    override fun toString(): String {
        return "RecruitBean(crew_id=$crew_id, collective_address=$collective_address, collective_address_lal=$collective_address_lal, set_time=$set_time, actorRequireList=$actorRequireList)"
    }

    var crew_id: String = ""
    var collective_address: String? = null
    var collective_address_lal: String? = null
    var set_time: String? = null
    var order_ids: String? = null
    var is_continue: String? = null
    /**
     * Starts as an empty list rather than null, though null may still be assigned.
     */
    var actorRequireList: ArrayList<PubActorReqBean>? = arrayListOf()
}
