/*
 * Reply holding LeaderListByUserNo entries; unlike the other replies here, message is non-null and
 * it doesn't extend BaseModel.
 */
package cn.valtetor.aikaishi.ui.cooperation

import java.util.ArrayList

data class LeaderListByUserNoModel(
        val message: String,
        val status: String,
        val context: ArrayList<LeaderListByUserNo>
)
