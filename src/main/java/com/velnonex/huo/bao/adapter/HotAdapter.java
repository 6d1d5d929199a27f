/*
 * Puts each drawable resource id of the given list into iv_hot of item_hot, one cell per id.
 */
package com.velnonex.huo.bao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velnonex.huo.bao.R;

import java.util.List;

/**
 * One hot image (a drawable resource id) per cell.
 */
public class HotAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public HotAdapter(List<Integer> images) {
        super(R.layout.item_hot, images);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_hot, item);
    }
}
