/*
 * Pairs a response message and status with a list of EvenPlayActor entries.
 */
package cn.valtetor.aikaishi.ui.publish

import cn.valtetor.aikaishi.ui.main.BaseModel
import java.util.ArrayList

data class EvenPlayActorModel(
        val message: String,
        val status: String,
        val context: ArrayList<EvenPlayActor>
) : BaseModel()
