/*
 * Holds a notification's custom payload; only page and actor_require_id are required, and every
 * other field may be null.
 */
package cn.valtetor.aikaishi.ui.notification

import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.main.IdentityInfo

data class CustomModel(
    val page: String,
    val actor_require_id: String,
    val is_my: String?,
    val order_id: String?,
    val identity_info_list: ArrayList<IdentityInfo>?,
    val lead_apply_list: ArrayList<ActorListByStatus>?,
    val crew_id: String?,
    val all_num: String?
)
