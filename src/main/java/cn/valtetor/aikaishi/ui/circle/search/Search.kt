package cn.valtetor.aikaishi.ui.circle.search

import java.util.ArrayList

/**
 * 搜索返回数据
 */
data class Search(val groupList: ArrayList<GroupModel>, val themeList: ArrayList<ThemeModel>)
