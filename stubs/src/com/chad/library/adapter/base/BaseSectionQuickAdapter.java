// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no
// registry serves; holds only the members the app calls.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * A list of sections: header sections use the head layout and {@link #convertHead}, the others
 * the row layout and convert.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    protected static final int SECTION_HEADER_VIEW = 0x00000444;

    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    /** Fills one header row. */
    protected abstract void convertHead(K helper, T item);

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        return item != null && item.isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType == SECTION_HEADER_VIEW ? mSectionHeadResId : mLayoutResId);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            convertHead(holder, getItem(position));
        } else {
            convert(holder, getItem(position));
        }
    }
}
