package cn.valtetor.aikaishi.ui.crew

// 是否可以进行下一步和是否选中全部
data class NextStepModel(
        var canNext: Boolean,
        var selectAll: Boolean
)
