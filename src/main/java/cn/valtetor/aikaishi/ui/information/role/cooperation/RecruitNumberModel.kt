/*
 * Event carrying a requirement's people count, posted over EventBus by ActorRequirePresenter.
 */
package cn.valtetor.aikaishi.ui.information.role.cooperation

data class RecruitNumberModel(val count: Int)
