/*
 * Groups a list of CooperationLeaderSchedule children under a single create_time string.
 */
package cn.valtetor.aikaishi.ui.cooperation

import java.util.ArrayList

data class LeaderCoopSchedule(
        val create_time: String,
        val children:ArrayList<CooperationLeaderSchedule>
)
