/*
 * Wraps each list row as either a header with text or a content row holding a City.
 */
package cn.valtetor.aikaishi.ui.main.address

import com.chad.library.adapter.base.entity.SectionEntity

class CitySection :SectionEntity<City>{

    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)
    constructor(t: City?) : super(t)
}
