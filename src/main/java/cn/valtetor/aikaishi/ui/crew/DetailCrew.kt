package cn.valtetor.aikaishi.ui.crew

import com.google.gson.annotations.SerializedName

/**
 * A crew under the field names of api/crew/saveCrewInfo. AddBillSalaryActivity fills one from a
 * CrewDetail and sends it as JSON; is_hide and is_current are reached here as _hide and _current.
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
    @SerializedName("is_hide") var _hide: Int?,
    @SerializedName("is_current") var _current: Int?,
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
