/*
 * Exercises MessageViewModel's conversation paging against the IM client that the stub server
 * backs. Each test connects first, then seeds private conversations with backdated incoming texts.
 * It asks the view model for a page and polls conversationListData until the expected target ids
 * appear. The first test covers pinning, left-out notice senders and the cursor for the next page.
 * The second checks that the first load deletes stale conversations from the client itself, while
 * a notice sender's conversation stays.
 */
package com.bralatia.xiangmi.core.ui.message

import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.core.ui.message.viewmodel.MessageViewModel
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.RongCloudManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The conversation list's rules: notice senders left out, pages, pinned first, the seven-day sweep. */
@RunWith(RobolectricTestRunner::class)
class MessageListRulesTest {

    @get:Rule
    val stub = StubServerRule(StubUser.MALE)

    private val im get() = RongIMClient.getInstance()
    private val model = MessageViewModel()
    /**
     * Reads the LiveData afresh on every access, so idleUntil can poll it; an unset list reads as
     * empty.
     */
    private val ids get() = model.conversationListData.value.orEmpty().map { it.conversation.targetId }

    @Before
    fun connect() {
        // Seeding and loading go through the same client, so they must wait until it reports
        // CONNECTED.
        RongCloudManager.connect()
        idleUntil { im.currentConnectionStatus == ConnectionStatus.CONNECTED }
    }

    /**
     * The sender id is also the conversation's target id; minutesAgo backdates sentTime, e.g. 3
     * gives now minus 180000 ms.
     */
    private fun seed(from: String, minutesAgo: Long) =
        im.insertIncomingMessage(Conversation.ConversationType.PRIVATE, from, from, Message.ReceivedStatus(false),
            TextMessage.obtain("hi"), System.currentTimeMillis() - minutesAgo * 60_000, null)

    @Test
    fun noticeSendersAreLeftOutPinnedComeFirstAndPagesFollowByTime() {
        (1..22).forEach { seed("${20000 + it}", it.toLong()) }
        listOf("systemNoticeSender", "friendNoticeSender", "praiseNoticeSender", "commentNoticeSender", "postNoticeSender")
            .forEach { seed(it, 30) }
        // Pins 20005, which also falls among the 20 newest.
        im.setConversationToTop(Conversation.ConversationType.PRIVATE, "20005", true, null)
        model.getConversationList()
        idleUntil { ids.size == 20 }
        // the page holds the 20 newest, the pinned one first
        assertEquals(listOf("20005", "20001", "20002"), ids.take(3))
        // The cursor is the oldest unpinned sentTime on the first page, that of 20020 at 20
        // minutes, so the next page brings only 20021 and 20022 once the 30-minute notice senders
        // are left out.
        model.getConversationList(model.conversationListData.value!!.filter { !it.conversation.isTop }.minOf { it.conversation.sentTime })
        idleUntil { ids.size == 22 }
        assertEquals(listOf("20021", "20022"), ids.takeLast(2))
        // the last page has only notice senders: the list is complete
        model.getConversationList(System.currentTimeMillis() - 25 * 60_000)
        idleUntil { model.isLoadFinish.value == true }
    }

    @Test
    fun theFirstLoadSweepsConversationsOlderThanSevenDays() {
        seed("10003", 60)
        // Eight days old, beyond the seven-day limit, like the notice sender seeded next.
        seed("10004", 8 * 24 * 60)
        seed("systemNoticeSender", 8 * 24 * 60)
        model.getConversationList()
        idleUntil { ids == listOf("10003") }
        var left: List<String>? = null
        // Asks the client directly, which proves that 10004 was deleted rather than only hidden
        // from the list.
        im.getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(list: List<Conversation>?) { left = list?.map { it.targetId } }
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
        })
        idleUntil { left != null }
        // Compared as a set because the client's order is not part of the rule.
        assertEquals(setOf("10003", "systemNoticeSender"), left!!.toSet())
    }
}
