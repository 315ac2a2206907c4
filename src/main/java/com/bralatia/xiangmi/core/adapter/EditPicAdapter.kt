/*
 * Binds each cover slot string to a picture view and an add label. The empty string marks the add
 * slot.
 */
package com.bralatia.xiangmi.core.adapter

import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.suger.loadImageNoResize
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/** The cover slots: a picture, or ("") the add slot. */
class EditPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_edit_pic) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The add label hides whenever the slot holds a picture.
        holder.setGone(R.id.tv_add, item.isNotEmpty())
        // An empty slot passes null rather than an empty address.
        holder.getView<SimpleDraweeView>(R.id.sdv_pic).loadImageNoResize(item.ifEmpty { null })
    }
}
