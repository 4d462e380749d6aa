/*
 * Data class for a reply holding an IdentityInfo payload with message and status, typed as a
 * BaseModel.
 */
package cn.valtetor.aikaishi.ui.main

data class IdentityInfoModel(
        val message: String,
        val status: String,
        val context: IdentityInfo
) : BaseModel()
