/*
 * Holds a reply's status, nullable message and the LeaderCoopSchedule groups, each tagged with its
 * create_time.
 */
package cn.valtetor.aikaishi.ui.cooperation

import cn.valtetor.aikaishi.ui.main.BaseModel

import java.util.ArrayList

data class LeaderCoopScheduleResponse(
        val status: String,
        val message: String?,
        val context: ArrayList<LeaderCoopSchedule>
):BaseModel()
