/*
 * Bundles mutable CrewScheduleModel children with create_time and lead_user_no strings, compared
 * by value.
 */
package cn.valtetor.aikaishi.ui.cooperation

data class CrewSchedule(
    val create_time:String,
    val lead_user_no:String,
    val children:ArrayList<CrewScheduleModel>
)
