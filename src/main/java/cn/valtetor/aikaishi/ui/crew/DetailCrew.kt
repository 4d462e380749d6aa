package cn.valtetor.aikaishi.ui.crew

/**
 * The crew as it is sent to saveCrewInfo / updateCrewInfo: Gson writes it under these field names
 * (_current and _hide carry is_current and is_hide). Every field may stay null; crew_id is set only
 * for an update.
 */
data class DetailCrew(
    var crew_id: String?,
    var crew_name: String?,
    var crew_theme: String?,
    var crew_type: Int?,
    var crew_image: String?,
    var boot_time: String?,
    var shoot_cycle: Int?,
    var shoot_address: String?,
    var shoot_address_lal: String?,
    var schedule: Int?,
    var _hide: Int?,
    var _current: Int?,
    var crew_about: String?,
    var company: String?,
    var director: String?,
    var t_actor_salary: Int?,
    var t_actor_time_out: Int?,
    var leader_salary: Int?,
    var leader_time_out: Int?,
    var time_limit: Int?,
    var meal_supple: String?,
    var public_transit: String?,
    var no_public_transit: String?,
    var other_instructions: String?,
    var user_no: Int?
)
