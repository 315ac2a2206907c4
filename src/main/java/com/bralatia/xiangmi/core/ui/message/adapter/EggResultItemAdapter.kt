/*
 * Binds each AwardGood into a prize row. The row shows the image loaded without resizing, the
 * prize name joined with its count, and the total beans. Both text views are forced visible on
 * every bind, so a recycled row never keeps them hidden.
 */
package com.bralatia.xiangmi.core.ui.message.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.bean.beans.AwardGood
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.ImageUtils

class EggResultItemAdapter :
    BaseQuickAdapter<AwardGood, BaseViewHolder>(R.layout.item_egg_result) {
    override fun convert(helper: BaseViewHolder, item: AwardGood) {
        val tvGiftName = helper.getView<TextView>(R.id.tv_gift_name)
        val tvGiftNum = helper.getView<TextView>(R.id.tv_gift_num)
        val sdvGift = helper.getView<SimpleDraweeView>(R.id.sdv_gift)

        tvGiftName.show()
        tvGiftNum.show()

        ImageUtils.loadImageNoResize(sdvGift, item.pic)

        // The name and count are joined with "*". For example, a prize with count 3 reads
        // "<name>*3".
        tvGiftName.text = item.prizeName + "*" + item.count
        tvGiftNum.text = item.totalBeans.toString()
    }
}
