package cn.valtetor.aikaishi.ui.publish

/**
 * 高德城市 搜索地特
 */
data class Gaode(var address: String?,
var district: String?)
