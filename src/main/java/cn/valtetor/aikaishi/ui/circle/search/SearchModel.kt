package cn.valtetor.aikaishi.ui.circle.search

/**
 * 搜索数据的Bean类
 */
data class SearchModel(val context: Search, val message: String, val status: String)
