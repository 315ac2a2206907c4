/*
 * Binds one invite row per InviteItemBean by loading the friend's avatar, setting the nickname and
 * filling a single description line. That line is either plain orange text or a sentence in which
 * only the cash amount is orange. LoadMoreModule lets the host page the list.
 */
package com.bralatia.xiangmi.ui.invite

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.bean.beans.InviteItemBean
import com.bralatia.xiangmi.suger.loadImage

class InviteItemAdapter : BaseQuickAdapter<InviteItemBean, BaseViewHolder>(R.layout.item_invite),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: InviteItemBean) {
        val ivAvatar = holder.getView<SimpleDraweeView>(R.id.iv_avatar)
        ivAvatar.loadImage("${item.friendHeadPic}?!120")
        val tvNick = holder.getView<TextView>(R.id.tv_nick)
        tvNick.text = item.friendNickname
        val tvDesc = holder.getView<TextView>(R.id.tv_desc)
        // Only one field is shown, checked in this order: cashStr first, then inviteTime, then
        // cashMsg. If all three are empty, the text is cleared.
        if (item.cashStr.isNotEmpty()) {
            // The color is set in every branch because rows are recycled, and a reused row would
            // otherwise keep the previous row's color.
            tvDesc.setTextColor(Color.parseColor("#FF9416"))
            tvDesc.text = item.cashStr
        } else if (item.inviteTime.isNotEmpty()) {
            tvDesc.setTextColor(Color.parseColor("#FF9416"))
            tvDesc.text = item.inviteTime
        } else if (item.cashMsg.isNotEmpty()) {
            tvDesc.setTextColor(Color.parseColor("#333333"))
            val sb = SpannableStringBuilder()
            sb.append("已赚")
            // Arguments are evaluated left to right, so the start is the length before cashMsg is
            // appended and the end is the length after. With cashMsg "1.5" the span covers 2 to 5,
            // and the later "元" at 5 stays uncolored because the end is exclusive.
            sb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF9416")),
                sb.length,
                sb.append(item.cashMsg).length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            sb.append("元")
            tvDesc.text = SpannedString(sb)
        } else {
            tvDesc.text = ""
        }
    }
}
