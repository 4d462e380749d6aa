package cn.valtetor.aikaishi.ui.circle.theme

//帖子详细（详情）
data class ThemeDetailModel(
        val message: String,
        val status: String,
        val context: ArrayList<Theme>
)
