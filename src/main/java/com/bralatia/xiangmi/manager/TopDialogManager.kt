package com.bralatia.xiangmi.manager

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.bean.beans.NetCallMatchInviteBean
import com.bralatia.xiangmi.bean.message.ChatParseMessage
import com.bralatia.xiangmi.bean.message.TopPushCommonBean
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.suger.hide
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The banners at the top of the screen in front: a notice, a call-match invite, a new message. One shows at a
 * time (a new one takes the place of the old) and goes after [SHOW_MILLIS] or when tapped; none shows while a
 * call dialog is up ([setRemindShow]).
 */
object TopDialogManager {

    private const val SHOW_MILLIS = 4000L

    private var remindShow = false

    /** A call dialog is up (true) or gone (false). */
    fun setRemindShow(show: Boolean) {
        remindShow = show
    }

    /** A common notice: its button and the banner open its touch target. */
    fun showCommonTopDialog(bean: TopPushCommonBean) {
        show(bean.headPic, bean.title, bean.content, bean.btnText) { AppHelper.openTouch(bean.touchType, bean.touchValue) }
    }

    /** An invite to a call match of [type] ("Match"); the call screen is outside this part, so a tap only closes it. */
    fun showCallMatchDialog(bean: NetCallMatchInviteBean, type: String) {
        val context = CommonInit.getInstance().context
        show(bean.headPic, bean.nickname, bean.content.ifEmpty { context.getString(R.string.top_call_match) },
            context.getString(R.string.top_call_match_action)) {}
    }

    /** A private message from another user; a tap opens the chat with them. */
    fun showMessageDialog(msg: ChatParseMessage) {
        val context = CommonInit.getInstance().context
        val text = msg.content as? String ?: context.getString(R.string.top_message_voice)
        show("", context.getString(R.string.top_message_title), text, context.getString(R.string.top_message_action)) {
            AppHelper.openTouch("PrivateChat", msg.senderUserId)
        }
    }

    private fun show(headPic: String, title: String, content: String, action: String, onClick: () -> Unit) {
        if (remindShow) return
        val decor = CommonInit.getInstance().currentActivity?.window?.decorView as? ViewGroup ?: return
        decor.findViewById<View>(R.id.top_banner)?.let { decor.removeView(it) }
        val banner = LayoutInflater.from(decor.context).inflate(R.layout.layout_top_banner, decor, false)
        banner.findViewById<SimpleDraweeView>(R.id.iv_head).apply { if (headPic.isEmpty()) hide() else setImageURI(headPic) }
        banner.findViewById<TextView>(R.id.tv_title).text = title
        banner.findViewById<TextView>(R.id.tv_content).text = content
        banner.findViewById<TextView>(R.id.tv_action).apply { text = action; if (action.isEmpty()) hide() }
        val tap = View.OnClickListener { decor.removeView(banner); onClick() }
        banner.setOnClickListener(tap)
        banner.findViewById<View>(R.id.tv_action).setOnClickListener(tap)
        decor.addView(banner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        banner.postDelayed({ decor.removeView(banner) }, SHOW_MILLIS)
    }
}
