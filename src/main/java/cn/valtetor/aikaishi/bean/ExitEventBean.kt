package cn.valtetor.aikaishi.bean

/**
 * 新增说明 退出登录
 */
data class ExitEventBean(var isExit: Boolean = true)
