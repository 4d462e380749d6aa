/*
 * Binds CitySection rows for a sectioned list: header rows use the header layout and show their
 * header text, content rows use the item layout and show the wrapped city's name, and a null
 * holder or item is skipped.
 */
package cn.valtetor.aikaishi.ui.main.address

import cn.valtetor.aikaishi.R

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CityAdapter(layoutId: Int, headId: Int, data: List<CitySection>) :
        BaseSectionQuickAdapter<CitySection, BaseViewHolder>(layoutId, headId, data) {
    override fun convertHead(helper: BaseViewHolder?, item: CitySection?) {
        if (item != null && helper != null) {
            helper.setText(R.id.addressItemHeaderTv, item.header)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: CitySection?) {
        if (item != null && helper != null) {
            helper.setText(R.id.addressItemTv, item.t.name)

        }
    }


}
