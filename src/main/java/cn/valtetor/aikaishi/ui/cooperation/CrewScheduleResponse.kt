/*
 * Holds a reply's status, optional message and its list of CrewSchedule entries.
 */
package cn.valtetor.aikaishi.ui.cooperation

import cn.valtetor.aikaishi.ui.main.BaseModel

import java.util.ArrayList

data class CrewScheduleResponse(
        val status: String,
        val message: String?,
        val context: ArrayList<CrewSchedule>
):BaseModel()
