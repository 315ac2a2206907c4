package com.bralatia.xiangmi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.bean.beans.AwardDetailList
import com.bralatia.xiangmi.bean.beans.IntimateBean
import com.bralatia.xiangmi.bean.beans.LevelBoxSus
import com.bralatia.xiangmi.bean.beans.RemakeName
import com.bralatia.xiangmi.bean.beans.SerchMessageReuslt
import com.bralatia.xiangmi.bean.beans.UserUpLevelBean
import com.bralatia.xiangmi.bean.events.BlackStatusResult
import com.bralatia.xiangmi.bean.events.PrivateFateResult
import com.bralatia.xiangmi.bean.events.RPVerifyResult
import com.bralatia.xiangmi.bean.events.RefreshBasicEvent
import com.bralatia.xiangmi.bean.events.RefreshChatResult
import com.bralatia.xiangmi.bean.events.RefreshVoiceCardEvent
import com.bralatia.xiangmi.bean.events.RemoveInvalidConversationEvent
import com.bralatia.xiangmi.bean.events.RongConnectEvent
import com.bralatia.xiangmi.bean.events.SendGiftErrorEvent
import com.bralatia.xiangmi.bean.events.UnreadCountEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A destination outside this part, in its plainest form: a screen that shows its name. Its subscribers are the
 * ones CoreEventBusIndex names; nothing here has anything to update on them.
 */
class PrivateConversationActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }

    override fun isRegisterEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun invalidConversation(event: RemoveInvalidConversationEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendGiftErrorEvent(event: SendGiftErrorEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun intimateChange(event: IntimateBean) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun BlackStatusChange(event: BlackStatusResult) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshChatHistory(event: RefreshChatResult) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshRemake(event: RemakeName) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun SerchMessageResult(event: SerchMessageReuslt) {}

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun unReadCount(event: UnreadCountEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVoiceCard(event: RefreshVoiceCardEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(event: UserUpLevelBean) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun realNameChange(event: RPVerifyResult) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun FateResult(event: PrivateFateResult) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshBasicData(event: RefreshBasicEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showPayResult(event: AwardDetailList) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LevelBoxget(event: LevelBoxSus) {}

    companion object {
        /** Opens the chat with [targetId] (the extras HomePageActivity's route sends). */
        fun newInstance(activity: Activity, targetId: String, nickname: String, headPic: String) {
            activity.startActivity(Intent(activity, PrivateConversationActivity::class.java)
                .putExtra("TargetUserId", targetId).putExtra("NICKNAME", nickname).putExtra("HeaderPic", headPic))
        }
    }
}
