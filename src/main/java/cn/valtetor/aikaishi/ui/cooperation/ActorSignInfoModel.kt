/*
 * Pairs message and status with an ActorSignTime context; unlike ActorRequireInfoModel, it does
 * not extend BaseModel.
 */
package cn.valtetor.aikaishi.ui.cooperation

data class ActorSignInfoModel(
    val message: String,
    val status: String,
    val context: ActorSignTime
)
