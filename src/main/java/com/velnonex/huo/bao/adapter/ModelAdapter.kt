/*
 * Draws a template drawable per cell and frames the cell whose id equals the selected one, in the
 * green shared with ColorAdapter.
 */
package com.velnonex.huo.bao.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velnonex.huo.bao.R

/**
 * A template icon (a drawable resource id) per cell; the selected one gets a green frame.
 */
class ModelAdapter(icons: ArrayList<Int>, private var selected: Int) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_model, icons) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_model, item)
        holder.itemView.setBackgroundColor(
            if (item == selected) ColorAdapter.FRAME_COLOR else Color.TRANSPARENT
        )
    }

    /**
     * Redraws only the cells of the old and new ids. An id not in the list just clears the old
     * frame.
     */
    fun refreshSelection(model: Int) {
        val old = data.indexOf(selected)
        selected = model
        val position = data.indexOf(model)
        if (old >= 0) notifyItemChanged(old)
        if (position >= 0) notifyItemChanged(position)
    }
}
