package com.bralatia.xiangmi.core.adapter

import com.bralatia.xiangmi.bean.beans.PhotoBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.utils.GlideUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A post's photo grid; [currentPosition] is the post's row, [totalList] all its photos (more than shown). */
class DynamicPhotosAdapter : BaseQuickAdapter<PhotoBean, BaseViewHolder>(R.layout.item_dynamic_photo) {

    var currentPosition = 0
    var totalList: List<PhotoBean> = listOf()

    override fun convert(holder: BaseViewHolder, item: PhotoBean) {
        GlideUtil.loadCircular(context, item.url, holder.getView(R.id.iv_photo), 6)
    }
}
