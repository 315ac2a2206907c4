/*
 * Binds each banner page's cover thumbnail and marks the row selected when its bean is selected,
 * which the row's layout uses to frame it.
 */
package com.bralatia.xiangmi.core.adapter

import com.bralatia.xiangmi.bean.beans.HomePagePicBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.helper.StringHelper
import com.bralatia.xiangmi.suger.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/** The profile banner's thumbnails; the page shown is framed. */
class RecBannerAdapter : BaseQuickAdapter<HomePagePicBean, BaseViewHolder>(R.layout.item_rec_banner) {
    override fun convert(holder: BaseViewHolder, item: HomePagePicBean) {
        holder.getView<SimpleDraweeView>(R.id.iv_rec_pic).loadImage(StringHelper.getOssImgUrl(item.coverPic), 48f, 48f)
        // The flag is read from the bean on each bind, so whoever changes selected must also
        // notify the adapter for the frame to move.
        holder.itemView.isSelected = item.selected
    }
}
