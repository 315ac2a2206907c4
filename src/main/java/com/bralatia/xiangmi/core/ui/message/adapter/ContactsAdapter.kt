/*
 * Binds each SocialUserInfo into a contact row showing the avatar, a shortened nickname, an online
 * dot, a family voice animation, an intimacy level icon, VIP styling, a number or signature line
 * and an action button. Two strings set from outside pick which parts appear. `action` "invite"
 * turns on the invite button, and an empty `action` turns on the family animation. `type`
 * "Intimate" swaps the signature for the intimacy value and its change. `convert` reads both on
 * every bind, so rows already on screen only change once they are bound again. Taps on the avatar
 * are reported as child clicks.
 */
package com.bralatia.xiangmi.core.ui.message.adapter

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.bean.beans.SocialUserInfo
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.helper.DensityHelper
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.inVisible
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.GlideUtil
import com.bralatia.xiangmi.utils.GlobalUtils
import com.bralatia.xiangmi.utils.ScreenUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import kotlin.math.abs

/**
 * 联系人适配器
 */
class ContactsAdapter : BaseQuickAdapter<SocialUserInfo, BaseViewHolder>(R.layout.recycler_item_contacts),
    LoadMoreModule {
    /**
     * "Intimate" shows the intimacy value and its change arrow. Any other value shows the user's
     * signature and hides the change label.
     */
    var type: String = ""
    /**
     * "invite" means invite mode. An empty string means the default list with family animation.
     * Any other value gets neither.
     */
    var action: String = ""

    /**
     * Registering the avatar sends its taps to the host's child-click listener instead of the row
     * click.
     */
    init {
        this.addChildClickViewIds(R.id.sdv_header)
    }

    override fun convert(helper: BaseViewHolder, item: SocialUserInfo) {
        val sdvHeader = helper.getView<ImageView>(R.id.sdv_header)
        // The adapter's context is cast to Activity, so it must be attached from an Activity
        // context or this cast throws.
        GlideUtil.loadCircular(context as Activity, item.headPic, sdvHeader, 16)
        var nickName = item.nickname
        // The length is counted in UTF-16 units. For example, a 10-unit name keeps its first 8
        // units plus "…".
        if (nickName.length > 8) nickName = nickName.substring(0, 8) + "…"
        //在线状态
        val vStatus = helper.getView<View>(R.id.view_status)
        // In invite mode the button shows and the family label is hidden. The status dot is hidden
        // whether the user is online or not.
        if (action == "invite") {
            helper.setVisible(R.id.tv_action, true)  //设置operate View显示
                .setGone(R.id.tv_content_family, true)
            vStatus.hide()
        } else {
            // In every mode except invite, the action button is gone. A nonzero familyId is what
            // reveals the family label.
            if (item.action.familyId == 0L) {
                helper.setGone(R.id.tv_action, true)
                    .setGone(R.id.tv_content_family, true)
            } else {
                helper.setGone(R.id.tv_action, true)
                    .setVisible(R.id.tv_content_family, true)
            }
            // The dot is selected and visible only when onlineStatus is exactly "Online". Any
            // other value, including empty, removes it from layout.
            vStatus.isSelected =
                item.onlineStatus == "Online"
            vStatus.visibility =
                if (item.onlineStatus == "Online") View.VISIBLE else View.GONE
        }

        //无操作类型时显示家族语音动画
        if (action.isEmpty()) {
            //说话动画
            val aniVoice = helper.getView<LottieAnimationView>(R.id.lav_status)
            //动画底图
            val bgAni = helper.getView<View>(R.id.bg_ani)
            // Only rows whose familyId is nonzero get the looping voice animation and the tinted
            // backdrop.
            if (item.action.familyId != 0L) {
                aniVoice.show()
                aniVoice.setAnimation("json/ani_family_voice.json")
                // Play is skipped while the view is already animating, so rebinding a running row
                // does not restart it. It is posted 10 ms later rather than started inline.
                if (!aniVoice.isAnimating) aniVoice.postDelayed({
                    aniVoice.repeatCount = LottieDrawable.INFINITE
                    aniVoice.playAnimation()
                }, 10)
                //动画皮肤自定义
                try {
                    // The alpha is put in front of the theme colour by replacing "#". For example,
                    // "#FF8800" gives "#00FF8800" (fully transparent) at the top and "#E6FF8800"
                    // at the bottom of the gradient. Every "#" in the string is replaced, and any
                    // exception thrown while building the backdrop is caught below.
                    if (item.action.themeColor.isNotEmpty()) {
                        bgAni.show()
                        val colors: ArrayList<Int> = ArrayList()
                        colors.add(
                            GlobalUtils.formatColor(
                                item.action.themeColor.replace("#", "#00"),
                                R.color.colorPrimary_lib
                            )
                        )
                        colors.add(
                            GlobalUtils.formatColor(
                                item.action.themeColor.replace("#", "#E6"),
                                R.color.colorPrimary_lib
                            )
                        )
                        val gd = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            colors.toIntArray()
                        )
                        gd.cornerRadii = DensityHelper.getCornerRadii(0, 0, 8, 8)
                        gd.gradientType = GradientDrawable.LINEAR_GRADIENT
                        bgAni.background = gd
                    } else bgAni.hide()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A recycled view may still be playing from a family row. It is made invisible but
                // keeps its space, then it is stopped and rewound to frame 0 after 5 ms.
                aniVoice.inVisible()
                aniVoice.postDelayed({
                    if (aniVoice.isAnimating)
                        aniVoice.cancelAnimation()
                    aniVoice.progress = 0f
                }, 5)
                bgAni.hide()
            }

        }
        val ivLevel = helper.getView<SimpleDraweeView>(R.id.iv_intimate)
        // The icon is looked up by name as "init_level<N>" in mipmap. A level of 0 skips the
        // lookup and clears the icon, and getIdentifier returns 0 when no such resource exists.
        if (item.intimateLevel != 0) {
            val id = context.resources.getIdentifier(
                "init_level${item.intimateLevel}",
                "mipmap",
                context.packageName
            )
            ivLevel.setImageResource(id)
        } else {
            ivLevel.setImageDrawable(null)
        }
        helper.setText(R.id.tv_nickname, nickName)
            .setTextColorRes(
                R.id.tv_nickname,
                if (item.vipType.isNotEmpty()) R.color.vip_nick_name_color else R.color.black_333
            )
        val ivVip = helper.getView<ImageView>(R.id.iv_vip)
        if (item.vipType.isNotEmpty()) ivVip.show() else ivVip.hide()
        val tvNumber = helper.getView<TextView>(R.id.tv_intimate_number)
        val tvSign = helper.getView<TextView>(R.id.tv_change_number)
        // The number text is capped at the screen width minus 201 dp.
        tvNumber.maxWidth = ScreenUtils.getScreenWidth() - 201.dp2px()
        if (type == "Intimate") {
            // Values above 10000 are shown in 万 with two decimals rounded half up. For example,
            // 123456 becomes "亲密度12.35万", while exactly 10000 stays "亲密度10000".
            if (item.num > 10000) {
                val decimalFormat = DecimalFormat("#.00")
                decimalFormat.roundingMode = RoundingMode.HALF_UP
                val str = decimalFormat.format(item.num / 10000.0) + "万"
                tvNumber.text = "亲密度$str"
            } else
                tvNumber.text = "亲密度${item.num}"
            tvSign.show()
            // A positive change shows an up icon in red and a negative one a down icon in green.
            // Zero hides the label. The text is always the magnitude, so -5 shows "5".
            if (item.changeNum > 0) {
                tvSign.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_intimate_up, 0, 0, 0)
                tvSign.setTextColor(GlobalUtils.formatColor("#FF4646"))
            } else if (item.changeNum < 0) {
                tvSign.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_intimate_down, 0, 0, 0)
                tvSign.setTextColor(GlobalUtils.formatColor("#78D068"))
            } else
                tvSign.hide()
            tvSign.text = abs(item.changeNum).toString()
        } else {
            tvSign.hide()
            tvNumber.text = item.mySign
        }
        val tvOperate = helper.getView<TextView>(R.id.tv_action)
        // The button text depends on mode, but outside invite mode the button was already set gone
        // above. Only the invite texts "已邀请" and "邀请" are actually seen.
        if (action == "invite") {
            if (item.hasInvite) {
                tvOperate.text = "已邀请"
                tvOperate.setTextColor(GlobalUtils.formatColor("#C5C5C5"))
                tvOperate.setBackgroundResource(R.drawable.bg_grey_stroke_8)
            } else {
                tvOperate.text = "邀请"
                tvOperate.setTextColor(GlobalUtils.formatColor("#9636EF"))
                tvOperate.setBackgroundResource(R.drawable.bg_purple_stroke_8)
            }
        } else {
            tvOperate.text = "私聊"
            tvOperate.setTextColor(GlobalUtils.formatColor("#9636EF"))
            tvOperate.setBackgroundResource(R.drawable.bg_purple_stroke_8)
        }
    }


}
