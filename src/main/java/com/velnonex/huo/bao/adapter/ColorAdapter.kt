/*
 * Binds each nullable colour to the swatch view, drawing null as transparent. It paints the cell's
 * root background green when the item equals the selected value, and selectColor redraws only the
 * old and new cells.
 */
package com.velnonex.huo.bao.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velnonex.huo.bao.R

/**
 * A colour swatch per cell; the selected colour gets a green frame.
 */
class ColorAdapter(colors: ArrayList<Int?>, private var selected: Int) :
    BaseQuickAdapter<Int?, BaseViewHolder>(R.layout.item_color, colors) {

    override fun convert(holder: BaseViewHolder, item: Int?) {
        holder.setBackgroundColor(R.id.v_color, item ?: Color.TRANSPARENT)
        holder.itemView.setBackgroundColor(if (item == selected) FRAME_COLOR else Color.TRANSPARENT)
    }

    /**
     * Marks the colour and returns its position, -1 when it is not in the list.
     */
    fun selectColor(color: Int): Int {
        // Looked up before selected changes. With duplicates, indexOf finds only the first copy:
        // in [red, blue, red], selecting blue redraws only position 0 of the two reds.
        val old = data.indexOf(selected)
        selected = color
        val position = data.indexOf(color)
        if (old >= 0) notifyItemChanged(old)
        if (position >= 0) notifyItemChanged(position)
        return position
    }

    companion object {
        val FRAME_COLOR = Color.parseColor("#40CB6B")
    }
}
