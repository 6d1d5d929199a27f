/*
 * Loads each saved image path with Glide into iv_record, one cell per path in the given list.
 */
package com.velnonex.huo.bao.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velnonex.huo.bao.R;

import java.util.List;

/**
 * One saved code image (a file path) per cell.
 */
public class RecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecordAdapter(List<String> paths) {
        super(R.layout.item_record, paths);
    }

    @Override
    protected void convert(BaseViewHolder holder, String path) {
        // The load is bound to the adapter's context, so Glide ties it to that context's
        // lifecycle.
        Glide.with(getContext()).load(path).into((ImageView) holder.getView(R.id.iv_record));
    }
}
