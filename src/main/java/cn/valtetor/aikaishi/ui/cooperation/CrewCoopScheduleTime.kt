/*
 * Pairs a mutable list of CooperationCrewSchedule children with one create_time string.
 */
package cn.valtetor.aikaishi.ui.cooperation

data class CrewCoopScheduleTime(
    val children: ArrayList<CooperationCrewSchedule>,
    val create_time:String
)
