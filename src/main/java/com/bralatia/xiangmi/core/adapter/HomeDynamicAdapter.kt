/*
 * Each item is a stored picture key of a post, and binding turns it into a full image address and
 * loads it small.
 */
package com.bralatia.xiangmi.core.adapter

import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.helper.StringHelper
import com.bralatia.xiangmi.suger.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/** The pictures of a user's latest posts on the profile. */
class HomeDynamicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_dynamic) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // StringHelper.getOssImgUrl builds the address from the key, and 72f by 72f is the size
        // passed to the loader.
        holder.getView<SimpleDraweeView>(R.id.iv_dynamic_pic).loadImage(StringHelper.getOssImgUrl(item), 72f, 72f)
    }
}
