/*
 * Response model: a list of CooperationCrew in context, plus message and status strings.
 */
package cn.valtetor.aikaishi.ui.cooperation

import cn.valtetor.aikaishi.ui.main.BaseModel

import java.util.ArrayList

data class CrewCoopResponse (
    val context : ArrayList<CooperationCrew>,
    val message : String,
    val status : String
    ) : BaseModel ( )
