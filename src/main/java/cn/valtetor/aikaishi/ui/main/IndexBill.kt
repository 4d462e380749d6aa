/*
 * Mutable record for one crew entry, mixing String, Long and Int fields, and made Java
 * Serializable so a whole instance can be serialized.
 */
package cn.valtetor.aikaishi.ui.main

import java.io.Serializable

/**
 * Every property is a var, so holders can change a record after it is built; only crew_image
 * accepts null.
 */
data class IndexBill(
    var user_no: Int,
    var boot_time: String,
    var create_time: Long,
    var crew_id: String,
    var crew_image: String?,
    var crew_name: String,
    var crew_theme: String,
    var crew_type: Int,
    var is_current: Int,
    var is_hide: Int,
    var is_recruit: Int,
    var is_sign: Int,
    var schedule: Int,
    var shoot_address: String,
    var count_down: String,
    var shoot_cycle: Int,
    var is_my: Int
) : Serializable
