/*
 * Checks three things: the default EventBus carries exactly one subscriber index, each listed
 * screen can register against it, and a real screen's subscription follows its lifecycle. The
 * listed activities and fragments are built with plain constructors only to register and
 * unregister at once. Only PrivateMessageSettingActivity is driven through Robolectric's
 * lifecycle.
 */
package com.bralatia.xiangmi

import com.bralatia.xiangmi.bean.beans.BlackUserEvent
import com.bralatia.xiangmi.core.ui.call.phone.PhoneCallActivity
import com.bralatia.xiangmi.core.ui.main.dynamic_square.DynamicTabFragment
import com.bralatia.xiangmi.core.ui.main.eldhome.EldHomeTabFragmentNew
import com.bralatia.xiangmi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangmi.core.ui.message.activity.PrivateMessageSettingActivity
import com.bralatia.xiangmi.core.ui.message.activity.SysRechargeActivity
import com.bralatia.xiangmi.core.ui.message.fragment.SendGiftFragment
import com.bralatia.xiangmi.core.ui.message.fragment.UnreadMessageFragment
import com.bralatia.xiangmi.core.ui.recharge.FirstRechargeFragment
import com.bralatia.xiangmi.core.ui.recharge.GiftBagRechargeFragment
import com.bralatia.xiangmi.core.ui.recharge.RechargeCenterActivity
import com.bralatia.xiangmi.core.ui.recharge.RechargeFastDialogFragment
import com.bralatia.xiangmi.core.ui.vip.VipCenterActivity
import com.bralatia.xiangmi.core.ui.vip.VipCenterDialogFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start installs the default EventBus with CoreEventBusIndex, and the subscribers it names register by it. */
@RunWith(RobolectricTestRunner::class)
class EventBusIndexTest {

    @Test
    fun defaultBusHasTheIndexAndItsSubscribersRegister() {
        // getDefault() returns the shared instance, which has an index only if a builder with an
        // added index installed it before this call.
        val bus = EventBus.getDefault()
        // EventBus.toString() reports its index count, and the failure message prints the whole
        // string.
        assertTrue(bus.toString(), bus.toString().startsWith("EventBus[indexCount=1,"))
        // Registration resolves each indexed method by name and event type: a missing one would throw.
        listOf(
            PhoneCallActivity(), PrivateConversationActivity(), PrivateMessageSettingActivity(), SysRechargeActivity(),
            RechargeCenterActivity(), VipCenterActivity(), FirstRechargeFragment(), GiftBagRechargeFragment(),
            RechargeFastDialogFragment(), VipCenterDialogFragment(), DynamicTabFragment(), EldHomeTabFragmentNew(),
            SendGiftFragment(), UnreadMessageFragment()
        ).forEach { bus.register(it); bus.unregister(it) }

        // A plain screen shows its name and gets its indexed events while it lives.
        val screen = Robolectric.buildActivity(PrivateMessageSettingActivity::class.java).setup()
        // texts() walks the whole window, so any other visible, non-blank text would make the list
        // longer.
        assertEquals(listOf("PrivateMessageSettingActivity"), texts(screen.get().window.decorView))
        // While the activity lives, it is subscribed for BlackUserEvent.
        assertTrue(bus.hasSubscriberForEvent(BlackUserEvent::class.java))
        screen.destroy()
        // This holds only if destroy() unregistered the screen and nothing else registered for the
        // event is still subscribed.
        assertFalse(bus.hasSubscriberForEvent(BlackUserEvent::class.java))
    }
}
