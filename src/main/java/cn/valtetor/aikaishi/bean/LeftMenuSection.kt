/*
 * Wraps LeftMenuBean entries as rows in a sectioned list.
 */
package cn.valtetor.aikaishi.bean

import com.chad.library.adapter.base.entity.SectionEntity

class LeftMenuSection : SectionEntity<LeftMenuBean> {
    /**
     * A header row carries only its header text.
     */
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)


    /**
     * An item row wraps one menu entry.
     */
    constructor(t: LeftMenuBean?) : super(t)


}
