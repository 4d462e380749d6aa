package cn.valtetor.aikaishi.ui.myplaybill.adapter

/**
 * One theme chip of BillLabelAdapter: its index in the theme array, its name and whether it is
 * checked.
 */
class BillLabelSection {
    var position: Int = 0
    var labelname: String? = null
    var isChecked: Boolean = false
}
