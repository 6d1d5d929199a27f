/*
 * Binds each place's title and snippet into the name and address text views of item_poi_list.
 */
package com.velnonex.huo.bao.adapter;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velnonex.huo.bao.R;

import java.util.List;

/**
 * POI search results, one row per place with its name and address. The given list becomes the
 * adapter's data (not copied).
 */
public class PoiListAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    public PoiListAdapter(List<PoiItem> data) {
        super(R.layout.item_poi_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PoiItem item) {
        // Title and snippet come straight from the search result; a null snippet leaves the
        // address view empty.
        holder.setText(R.id.tv_poi_name, item.getTitle());
        holder.setText(R.id.tv_poi_address, item.getSnippet());
    }
}
