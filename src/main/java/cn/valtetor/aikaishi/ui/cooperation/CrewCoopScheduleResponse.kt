/*
 * Response model extending BaseModel: CrewCoopScheduleTime entries in context, with message and
 * status strings.
 */
package cn.valtetor.aikaishi.ui.cooperation

import cn.valtetor.aikaishi.ui.main.BaseModel

import java.util.ArrayList

data class CrewCoopScheduleResponse (
    val context : ArrayList<CrewCoopScheduleTime>,
    val message : String,
    val status : String
) : BaseModel ( )
