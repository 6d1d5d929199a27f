/*
 * Binds MediaModel rows to a grid item that shows a thumbnail or audio icon, a checkbox and an
 * optional duration. It also handles taps to toggle selection. Selection state lives in
 * selectedItems, which convert reads when drawing each checkbox. A single-select adapter swaps the
 * current choice on each new tap. Otherwise a listener is told once the limit is reached.
 */
package com.velnonex.huo.bao.picker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    /**
     * Membership is tested with contains and remove, so matching depends on MediaModel's equals.
     * The same list object is returned by getSelectedItems.
     */
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();

    private final int maxSelectable;
    private SelectionLimitListener selectionLimitListener;

    public PickerMediaAdapter(List<MediaModel> data,int maxSelectable) {
        super(R.layout.item_picker_media,data);
        setOnItemClickListener(this);
        this.maxSelectable = maxSelectable;
    }

    /**
     * The preselected items are copied into this adapter's own list rather than kept by reference.
     */
    public PickerMediaAdapter(List<MediaModel> data,int maxSelectable, ArrayList<MediaModel> selected) {
        super(R.layout.item_picker_media,data);
        setOnItemClickListener(this);
        this.maxSelectable = maxSelectable;
        selectedItems.clear();
        selectedItems.addAll(selected);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 iv = holder.getView(R.id.qiv2_item);
        // flag 1 = audio, shown with a placeholder icon
        if(item.getFlag()==1){
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setImageResource(R.drawable.icon_audio);
        }else{
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Images and videos both load from their file path, so Glide produces the video
            // thumbnail as well.
            Glide.with(getContext())
                    .load(item.getPath()) //图片地址
                    .into(iv); //设置
        }

        CheckBox cb = holder.getView(R.id.cb_item);
        // The checkbox state is always rebuilt from selectedItems, because recycled views keep
        // whatever state they were last given.
        cb.clearFocus();
        cb.setChecked(selectedItems.contains(item));

        TextView tv = holder.getView(R.id.tv_item);
        // flag 0 = image, which has no duration
        if(item.getFlag()==0){
            tv.setVisibility(View.GONE);
        }else{
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getDuration());
        }
    }

    /**
     * Callers get the live list, so changes they make alter what the adapter shows as checked.
     */
    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }

    /**
     * 设置选中限制监听器
     *
     * @param listener 限制监听器
     */
    public void setSelectionLimitListener(SelectionLimitListener listener) {
        this.selectionLimitListener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        // Tapping an already-selected item deselects it regardless of the limit.
        if(selectedItems.contains(item)){
            selectedItems.remove(item);
        }else{
            // With a limit of 1, a second pick clears the old one and redraws its row, so the new
            // item replaces it instead of being refused.
            if(maxSelectable==1&&selectedItems.size()==maxSelectable){
                MediaModel first = selectedItems.get(0);
                int index = getItemPosition(first);
                selectedItems.clear();
                notifyItemChanged(index); //移除第一个
            }else if(selectedItems.size()==maxSelectable){
                if(selectionLimitListener!=null){
                    selectionLimitListener.onLimitReached();
                }
                return;
            }
            selectedItems.add(item);
        }
        // Only the tapped row is redrawn. For single selection, the previous row was already
        // redrawn above.
        notifyItemChanged(position);
    }

    /**
     * 选中限制监听器
     */
    public interface SelectionLimitListener {
        void onLimitReached();
    }

}
