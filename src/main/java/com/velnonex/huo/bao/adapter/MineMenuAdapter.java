/*
 * Shows a menu icon and a fixed title per row.
 */
package com.velnonex.huo.bao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velnonex.huo.bao.R;

import java.util.List;

/**
 * The menu rows of the mine tab. Titles follow the order of the icons MineFragment passes.
 */
public class MineMenuAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private static final String[] TITLES = {"个人中心", "意见反馈", "关于我们", "隐私政策", "用户协议"};

    public MineMenuAdapter(List<Integer> icons) {
        super(R.layout.item_mine_menu, icons);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        // getItemPosition gives the item's index in data, and that index picks the title. Two
        // equal icon ids would both get the first one's title, and a sixth icon would index past
        // the five titles.
        holder.setImageResource(R.id.iv_menu_icon, item)
                .setText(R.id.tv_menu_title, TITLES[getItemPosition(item)]);
    }
}
