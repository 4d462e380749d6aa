/*
 * Contact name and phone; getTarget hands the name to the pinyin index bar.
 */
package cn.valtetor.aikaishi.ui.contact

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

data class ContactModel(val name: String, val phone: String) : BaseIndexPinyinBean() {
    override fun getTarget(): String {
        return name
    }
}
