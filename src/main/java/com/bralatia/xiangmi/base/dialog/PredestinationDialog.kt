/*
 * Shows a received chat-up in a centred dialog. newInstance stores the ChatUpMsgBean in the
 * arguments, and initViews reads it back to fill the picture, name, info line and message. The
 * bean must be present, or the `!!` throws. The chat button dismisses first, then opens the
 * private chat with the sender's id.
 */
package com.bralatia.xiangmi.base.dialog

import android.view.Gravity
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.beans.ChatUpMsgBean
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.loadImage
import com.bralatia.xiangmi.suger.onClickNew
import com.facebook.drawee.view.SimpleDraweeView

/** A chat-up from another user ("predestination"): who it is, what they said, and a button to chat with them. */
class PredestinationDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_predestination

    override fun initViews() {
        val bean = requireArguments().getParcelable<ChatUpMsgBean>(BEAN)!!
        val view = requireView()
        view.findViewById<SimpleDraweeView>(R.id.iv_head).loadImage(bean.headPic)
        view.findViewById<TextView>(R.id.tv_name).text = bean.nickname
        view.findViewById<TextView>(R.id.tv_info).apply {
            // Only the parts that are set are joined. Age 25 with city "Hangzhou" gives the age
            // text, then " · Hangzhou". Age 0 with an empty city gives an empty text, so the line
            // hides.
            text = listOfNotNull(bean.age.takeIf { it > 0 }?.let { getString(R.string.predestination_age, it) },
                bean.city.ifEmpty { null }).joinToString(" · ")
            if (text.isEmpty()) hide()
        }
        view.findViewById<TextView>(R.id.tv_content).text = bean.content
        view.findViewById<TextView>(R.id.tv_close).onClickNew { dismiss() }
        view.findViewById<TextView>(R.id.tv_chat).onClickNew {
            dismiss()
            AppHelper.openTouch("PrivateChat", bean.userId.toString())
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 40)
    }

    companion object {
        private const val BEAN = "bean"

        fun newInstance(bean: ChatUpMsgBean) = PredestinationDialog().apply { arguments = bundleOf(BEAN to bean) }
    }
}
