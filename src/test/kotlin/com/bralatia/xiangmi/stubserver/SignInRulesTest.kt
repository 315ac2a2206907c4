/*
 * Checks the stub server's daily sign-in rules through the app's SocialService client. It covers
 * the streak, the seven-day reward grid that restarts after day 7, and the refusal of a second
 * sign-in on the same day. lastSignIn rewrites user 10002's stored sign date and streak, so each
 * case starts from a chosen history. signIn calls the endpoint and converts the answer to
 * SignResult.
 */
package com.bralatia.xiangmi.stubserver

import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.basic.ResponseError
import com.bralatia.xiangmi.bean.beans.SignInInfo
import com.bralatia.xiangmi.bean.beans.SignResult
import com.bralatia.xiangmi.bean.forms.SignInForm
import com.bralatia.xiangmi.bean.forms.SignInInfoForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.SocialService
import com.bralatia.xiangmi.suger.dataConvert
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The sign-in rules of the server: the streak and its seven-day grid, once a day. */
@RunWith(RobolectricTestRunner::class)
class SignInRulesTest {

    @get:Rule
    val stub = StubServerRule()

    /**
     * lazy defers creating the service to its first use, inside a test and after the rule has run.
     */
    private val service by lazy { Requests.create(SocialService::class.java) }

    private fun signIn() = runBlocking { service.signIn(SignInForm(null)).dataConvert<SignResult>() }

    private fun lastSignIn(daysAgo: Long, streak: Int) {
        // Stores the date daysAgo days before today as an ISO date string, with streak as the
        // current count.
        stub.server.data.user(10002).apply { signDate = LocalDate.now().minusDays(daysAgo).toString(); signDays = streak }
    }

    @Test
    fun theStreakGoesOnFromYesterdayStartsAgainAfterAGapAndCountsOncePerDay() {
        lastSignIn(1, 3)
        // Last signed yesterday at streak 3, so today is grid day "4" with streak 4, for 20 beans.
        assertEquals(SignResult("4", 4, 20), signIn())
        // A second sign-in on the same day fails as a ResponseError carrying the server's message.
        val refused = runCatching { signIn() }.exceptionOrNull() as ResponseError
        assertEquals("今天已经签到过了", refused.busiMessage)

        // After seven days the grid starts again at day 1; the streak keeps counting.
        lastSignIn(1, 7)
        // A streak of 7 ending yesterday wraps the grid back to "1", while the streak goes on to
        // 8, for 10 beans.
        assertEquals(SignResult("1", 8, 10), signIn())

        lastSignIn(2, 5)
        // Before signing in after a two-day gap, the info shows 0 days, today's index 1 and no
        // popup.
        val before = runBlocking { service.signInInfo(SignInInfoForm("Mine")).dataConvert<SignInInfo>() }
        assertEquals(listOf(0, 1, false), listOf(before.daysNum, before.nowDayIndex, before.showPopup))
        assertEquals(SignResult("1", 1, 10), signIn())
        // The user's bean balance is 80 plus the three rewards just earned: 80 + 20 + 10 + 10 =
        // 120.
        assertEquals(80L + 20 + 10 + 10, stub.server.data.user(10002).beans)
    }
}
