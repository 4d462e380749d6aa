/*
 * Response wrapper holding a Settle payload plus message and status.
 */
package cn.valtetor.aikaishi.ui.crew.settle

import cn.valtetor.aikaishi.ui.main.BaseModel

class EndSettleModel(val context: Settle,
                     val message: String,
                     val status: String) : BaseModel()
