/*
 * Compares each item's position with the selected index and shows either its check icon or its
 * plain icon next to the title.
 */
package com.velnonex.huo.bao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velnonex.huo.bao.R
import com.velnonex.huo.bao.entity.GenerateQrcodeModel

/**
 * The code kinds of the generator; the selected one (at first 1, text) shows its check icon.
 */
class QrcodeTypeAdapter(models: ArrayList<GenerateQrcodeModel>) :
    BaseQuickAdapter<GenerateQrcodeModel, BaseViewHolder>(R.layout.item_qrcode_type, models) {

    private var selected = 1

    override fun convert(holder: BaseViewHolder, item: GenerateQrcodeModel) {
        val checked = getItemPosition(item) == selected
        holder.setImageResource(R.id.iv_type_icon, if (checked) item.checkIcon else item.icon)
            .setText(R.id.tv_type_title, item.title)
    }

    /**
     * Tracks positions, not values. Moving from 1 to 3 redraws cells 1 and 3, and picking the same
     * position redraws it twice.
     */
    fun refreshSelection(position: Int) {
        val old = selected
        selected = position
        notifyItemChanged(old)
        notifyItemChanged(position)
    }
}
