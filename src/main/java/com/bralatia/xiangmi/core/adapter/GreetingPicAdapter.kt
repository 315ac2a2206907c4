/*
 * Shows one greeting picture per GreetPicBean, loaded from its url through ImageUtils.
 */
package com.bralatia.xiangmi.core.adapter

import com.bralatia.xiangmi.bean.beans.GreetPicBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.utils.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The greeting pictures to pick from. */
class GreetingPicAdapter : BaseQuickAdapter<GreetPicBean, BaseViewHolder>(R.layout.item_greeting_pic) {
    override fun convert(holder: BaseViewHolder, item: GreetPicBean) {
        // The two 80f values are the width and height handed to ImageUtils with the url.
        ImageUtils.loadImage(holder.getView(R.id.sdv_pic), item.url, 80f, 80f)
    }
}
