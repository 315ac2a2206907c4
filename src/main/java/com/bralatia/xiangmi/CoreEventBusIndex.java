/*
 * Maps each listed subscriber class to the handler methods EventBus should call on it, so
 * registration can read handlers from a table instead of scanning annotations by reflection. A
 * static block fills one shared map once, when the class is first loaded, by passing each entry to
 * putIndex; getSubscriberInfo then only reads that map. Each entry pairs a method name with the
 * event class it accepts and the thread it runs on. EventBus turns each name into a real method
 * when an instance of that class registers.
 */
package com.bralatia.xiangmi;

import com.bralatia.xiangmi.bean.beans.AwardDetailList;
import com.bralatia.xiangmi.bean.beans.BlackUserEvent;
import com.bralatia.xiangmi.bean.beans.IntimateBean;
import com.bralatia.xiangmi.bean.beans.LevelBoxSus;
import com.bralatia.xiangmi.bean.beans.RemakeName;
import com.bralatia.xiangmi.bean.beans.SerchMessageReuslt;
import com.bralatia.xiangmi.bean.beans.UserUpLevelBean;
import com.bralatia.xiangmi.bean.events.AgreeAutoProtocolServiceEvent;
import com.bralatia.xiangmi.bean.events.AliAuthCodeEvent;
import com.bralatia.xiangmi.bean.events.BlackStatusResult;
import com.bralatia.xiangmi.bean.events.ConversitionMessageRefreshBean;
import com.bralatia.xiangmi.bean.events.DraftEvent;
import com.bralatia.xiangmi.bean.events.DynameTabEvent;
import com.bralatia.xiangmi.bean.events.ImagePositionEvent;
import com.bralatia.xiangmi.bean.events.LoginEvent;
import com.bralatia.xiangmi.bean.events.MessageBlockEvent;
import com.bralatia.xiangmi.bean.events.OpenVipSuccessEvent;
import com.bralatia.xiangmi.bean.events.PayResultEvent;
import com.bralatia.xiangmi.bean.events.PrivateFateResult;
import com.bralatia.xiangmi.bean.events.RPVerifyResult;
import com.bralatia.xiangmi.bean.events.RefreshAupStrikeUpEvent;
import com.bralatia.xiangmi.bean.events.RefreshBasicEvent;
import com.bralatia.xiangmi.bean.events.RefreshChatResult;
import com.bralatia.xiangmi.bean.events.RefreshDynic;
import com.bralatia.xiangmi.bean.events.RefreshEditInfoEvent;
import com.bralatia.xiangmi.bean.events.RefreshHomeListEvent;
import com.bralatia.xiangmi.bean.events.RefreshVoiceCardEvent;
import com.bralatia.xiangmi.bean.events.RemoveInvalidConversationEvent;
import com.bralatia.xiangmi.bean.events.RongConnectEvent;
import com.bralatia.xiangmi.bean.events.SendGiftErrorEvent;
import com.bralatia.xiangmi.bean.events.SettingTopEvent;
import com.bralatia.xiangmi.bean.events.ShareSuccessEvent;
import com.bralatia.xiangmi.bean.events.SystemMessageRefreshBean;
import com.bralatia.xiangmi.bean.events.SystemUnreadCountEvent;
import com.bralatia.xiangmi.bean.events.UnreadCountEvent;
import com.bralatia.xiangmi.bean.events.WeiXinCodeEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus's method finder calls getSubscriberInfo with the class of each object being registered,
 * and again for its superclasses when the returned info asks for that.
 */
public class CoreEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact subscriber class. It is written only inside the static initializer, which the
     * JVM finishes before any thread can use the class, so later reads without locking see the
     * complete map.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Built before any putIndex call runs, since putIndex writes straight into this map.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag makes EventBus also walk up to the superclass and collect its handlers.
        // Each name must match a method declared on this class that takes exactly the listed event
        // type, or registration fails with an EventBus exception. AwardDetailList goes to
        // showPayResult here and in PhoneCallActivity and PrivateConversationActivity, so one post
        // reaches all three if all three are registered.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.homepage.HomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveImagePosition", ImagePositionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPayResult", AwardDetailList.class, ThreadMode.MAIN),
        }));

        // SendGiftErrorEvent is also handled by PrivateConversationActivity under the same method
        // name. Each name is resolved within its own class, so the two handlers are separate
        // methods.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.call.phone.PhoneCallActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSendGiftErrorEvent", SendGiftErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPayResult", AwardDetailList.class, ThreadMode.MAIN),
        }));

        // PayResultEvent is the most shared event in this index: nine classes list a
        // receivePayResult handler, and a single post reaches every one of them that is registered
        // at the time.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.recharge.FirstRechargeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Two separate event types carry the two authorization codes, so each code reaches only
        // its own handler.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.withdraw.WithDrawFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveWeiXinCode", WeiXinCodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveAliCode", AliAuthCodeEvent.class, ThreadMode.MAIN),
        }));

        // With sixteen handlers, this is the largest set in the index. Only unReadCount uses the
        // longer form: priority 0, the default, and sticky true. On registration it therefore
        // receives the most recent UnreadCountEvent posted as sticky, even if that post came
        // before this activity registered.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.message.activity.PrivateConversationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("invalidConversation", RemoveInvalidConversationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendGiftErrorEvent", SendGiftErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("intimateChange", IntimateBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("BlackStatusChange", BlackStatusResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("RefreshChatHistory", RefreshChatResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("RefreshRemake", RemakeName.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("SerchMessageResult", SerchMessageReuslt.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("unReadCount", UnreadCountEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("refreshVoiceCard", RefreshVoiceCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("realNameChange", RPVerifyResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("FateResult", PrivateFateResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("RefreshBasicData", RefreshBasicEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPayResult", AwardDetailList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("LevelBoxget", LevelBoxSus.class, ThreadMode.MAIN),
        }));

        // Lists the same three handlers, names and event types as VipCenterDialogFragment. A
        // renamed method must be changed in both the class and this entry, or registering that
        // class fails.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.vip.VipCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenVipSuccessEvent", OpenVipSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAgreeAutoProtocolServiceEvent", AgreeAutoProtocolServiceEvent.class, ThreadMode.MAIN),
        }));

        // LoginEvent is handled here by receiveLoginCode and in MessageFragment by loginChange.
        // Method names need only match within their own class.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.main.dynamic_square.DynamicTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("toLoginEvent", RefreshDynic.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("shareSuccess", ShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveLoginCode", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("RefreshCode", DynameTabEvent.class, ThreadMode.MAIN),
        }));

        // A single handler, so this fragment reacts to nothing on the bus except
        // RefreshHomeListEvent.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.main.eldhome.EldHomeTabFragmentNew.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshHomeListEvent", RefreshHomeListEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.recharge.GiftBagRechargeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.recharge.RechargeFastDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Handles only RefreshEditInfoEvent; nothing else in this index subscribes to it.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.homepage.EditInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshEditInfoEvent", RefreshEditInfoEvent.class, ThreadMode.MAIN),
        }));

        // UserUpLevelBean goes to levelUp both here and in PrivateConversationActivity.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.message.fragment.SendGiftFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.message.activity.SysRechargeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Its six handlers match the last six entries of MessageFragment in name, event type and
        // thread mode. With superclass checking on, EventBus adds a method found on a superclass
        // with the same signature only once.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.message.fragment.UnreadMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("blockChange", MessageBlockEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("draftChange", DraftEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshConversation", ConversitionMessageRefreshBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAupStrikeUpEvent", RefreshAupStrikeUpEvent.class, ThreadMode.MAIN),
        }));

        // All entries use ThreadMode.MAIN. A post from a background thread is therefore queued to
        // the main thread before these handlers run.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.vip.VipCenterDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenVipSuccessEvent", OpenVipSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAgreeAutoProtocolServiceEvent", AgreeAutoProtocolServiceEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.recharge.RechargeCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // RongConnectEvent goes to connectSuccess here, in UnreadMessageFragment and in
        // PrivateConversationActivity, so one connection event can update all three screens.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.message.fragment.MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshSystemMsg", SystemMessageRefreshBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("settingTop", SettingTopEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginChange", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("syncSystemMessageReceive", SystemUnreadCountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("blockChange", MessageBlockEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("draftChange", DraftEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshConversation", ConversitionMessageRefreshBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAupStrikeUpEvent", RefreshAupStrikeUpEvent.class, ThreadMode.MAIN),
        }));

        // SerchMessageReuslt is delivered here and to PrivateConversationActivity. BlackUserEvent
        // is listed only for this activity.
        putIndex(new SimpleSubscriberInfo(com.bralatia.xiangmi.core.ui.message.activity.PrivateMessageSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("SerchMessageResult", SerchMessageReuslt.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("BlackEventBus", BlackUserEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores the info under the class it describes. A second call for the same class would replace
     * the earlier entry; every class here is listed once.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus during register, not by application code.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class, so a subclass that is not listed itself gets no entry from
        // this map under its own class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return the value just read: the info for an indexed class, or null for any
        // class not in the map.
        if (info != null) {
            return info;
        } else {
            // A null result makes EventBus find this class's handlers by reflection, so classes
            // left out of the index still work, just without the index's speed-up.
            return null;
        }
    }
}
