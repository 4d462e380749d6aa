/*
 * Records one reward: the giver's user_no and nickname, and reward_price as a whole number.
 */
package cn.valtetor.aikaishi.ui.circle.theme

data class Reward(
    val nickname: String,
    val reward_price: Int,
    val user_no: Int
)
