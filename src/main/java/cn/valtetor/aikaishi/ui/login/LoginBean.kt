/*
 * Holds one user's profile as an immutable value, gathering identity, contact, body, score, image
 * and address fields into a single constructor.
 */
package cn.valtetor.aikaishi.ui.login

/**
 * As a data class, its equality, hashCode, toString and copy cover every constructor property;
 * idCard is the only nullable one, so every other field needs a value whenever an instance is
 * built.
 */
data class LoginBean(
    val userNo: Int,
    val age: Int,
    val college: String,
    val createTime: Long,
    val creditScore: Int,
    val email: String,
    val englishName: String,
    val height: String,
    val hobby: String,
    val idCard: String?,
    val idFaceImage: String,
    val idNegativeImage: String,
    val identityId: String,
    val imageUrl: String,
    val labelId: String,
    val language: String,
    val livePlace: String,
    val nation: String,
    val nativePlace: String,
    val nickname: String,
    val phone: String,
    val photoUrl: String,
    val realName: String,
    val scoreValue: Int,
    val sex: Int,
    val type: Int,
    val vodUrl: String,
    val wechart: String,
    val weight: String,
    val workUnit: String,
    val works: String,
val isHaveGroup:Int,
val isRefuse:Int
)
