/*
 * Binds each visitor record to one row of a paged list, and its load-more support lets the list
 * fetch further pages. convert first fills the fields shared by every visitor: location, age,
 * online dot, nickname, visit time, visit count and badges. Then the blur flag picks the avatar
 * path. The clear path shows a circular image with a sex-coloured age badge. The blurred path
 * shows a blurred image, and the age and location text are wiped and covered by placeholders.
 * Because rows are recycled, each branch sets the visibility of both avatar views rather than
 * relying on the layout defaults.
 */
package com.bralatia.xiangmi.core.ui.message.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.bean.beans.VisitorBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.helper.ImageHelper
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.inVisible
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.GlideUtil
import com.bralatia.xiangmi.utils.ImageUtils

class VisitorAdapter :
    BaseQuickAdapter<VisitorBean, BaseViewHolder>(R.layout.recycler_item_visitor),
    LoadMoreModule {

    override fun convert(
        holder: BaseViewHolder,
        item: VisitorBean
    ) {
        val sdvHeader = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        val tvLocation = holder.getView<TextView>(R.id.tv_location)
        val tvAge = holder.getView<TextView>(R.id.tv_age)
        val ivHeader = holder.getView<ImageView>(R.id.iv_header)
        val llAge = holder.getView<LinearLayout>(R.id.ll_age)
        val ivSex = holder.getView<ImageView>(R.id.iv_sex)

        val area = item.area
        // A location containing the marker text hides the label. Any other area, even an empty
        // one, is shown as it is.
        if (!area.contains("保密")) {
            tvLocation.show()
            tvLocation.text = item.area
        } else {
            tvLocation.hide()
        }
        tvAge.text = "${item.age}岁"
        // Only the exact value "Online" selects the status dot. The same test below also sets its
        // visibility, so offline rows hide it.
        holder.getView<View>(R.id.view_status).isSelected = item.onlineStatus == "Online"

        // The nickname uses the VIP colour whenever vipType is non-empty, and that same test shows
        // or hides the VIP badge. The visit-count string is formatted with visitCount and then
        // parsed as HTML in legacy mode (flag 0).
        holder.setText(R.id.tv_nickname, item.nickName)
            .setTextColorRes(
                R.id.tv_nickname,
                if (item.vipType.isNotEmpty()) R.color.vip_nick_name_color else R.color.black_333
            )
            .setText(R.id.tv_visitor_time, item.visitTime)
            .setText(
                R.id.tv_visitor_count,
                HtmlCompat.fromHtml(
                    context.getString(R.string.str_visitor_count,
                        item.visitCount), 0)
            )
            .setGone(R.id.iv_real, !item.realPerson)
            .setGone(R.id.iv_vip, item.vipType.isEmpty())
            .setVisible(R.id.view_status, item.onlineStatus == "Online")
            .setImageResource(R.id.iv_vip, ImageHelper.getVipTypeImg(item.vipType))


        // Only the exact string "False" gives a clear avatar. "false", an empty value or anything
        // else falls into the blurred branch.
        if (item.blur == "False") {
            ivHeader.show()
            sdvHeader.inVisible()
            ivSex.show()
            // A recycled row of a blurred visitor leaves its placeholders behind.
            tvAge.background = null
            tvLocation.background = null
            GlideUtil.loadCircular(context, item.headPic, ivHeader, 16)
            // Any sex other than exactly "Male" gets the female icon, the female badge background
            // and red age text.
            if (item.sex == "Male") {
                ivSex.setBackgroundResource(R.mipmap.icon_male)
                llAge.setBackgroundResource(R.drawable.bg_male)
                tvAge.setTextColor(Color.parseColor("#4B24FF"))
            } else {
                ivSex.setBackgroundResource(R.mipmap.icon_female)
                llAge.setBackgroundResource(R.drawable.bg_female)
                tvAge.setTextColor(Color.parseColor("#FF2424"))
            }
        } else {
            // Blurred visitor: blurred avatar, age and location replaced by placeholders
            ivSex.hide()
            sdvHeader.show()
            ivHeader.inVisible()
            ImageUtils.loadImageWithBlur(sdvHeader, item.headPic,3,30)
            // These lines overwrite the age and location set above. This branch must therefore
            // stay after the shared bindings, or the real values would show through the
            // placeholders.
            tvAge.text = ""
            tvLocation.text = ""
            tvLocation.setBackgroundResource(R.mipmap.icon_mh_txt)
            tvAge.setBackgroundResource(R.mipmap.icon_mh_txt)
        }
    }
}
