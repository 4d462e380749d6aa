/*
 * Wraps a response message and status with an EvenPlay payload on BaseModel.
 */
package cn.valtetor.aikaishi.ui.publish

import cn.valtetor.aikaishi.ui.main.BaseModel

data class PlayActorDateModel(val message: String, val status: String, val context: EvenPlay) : BaseModel()
