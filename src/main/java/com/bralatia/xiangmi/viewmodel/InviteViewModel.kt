package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.InviteBasic
import com.bralatia.xiangmi.bean.beans.InviteBindResult
import com.bralatia.xiangmi.bean.beans.InvitePage
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.bean.forms.InviteCodeForm
import com.bralatia.xiangmi.bean.forms.InvitePageForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.InviteService
import com.bralatia.xiangmi.net.services.UserService
import com.bralatia.xiangmi.suger.convertError
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** The invite code (binding the user who invited the signed-in user) and the invite centre's lists. */
class InviteViewModel : BaseViewModel() {

    private val userService by lazy { Requests.create(UserService::class.java) }
    private val inviteService by lazy { Requests.create(InviteService::class.java) }

    /** The outcome of the last bind: 200, or the server's code and message. */
    val mInviteBasicBean = MutableLiveData<InviteBindResult>()

    /** Set when the timed invite-code entry ends: its time ran out or its code was bound. */
    val codeSuccessFlag = MutableLiveData<Boolean>()

    /** Set when a code was bound: the invite-code entries close and the user's info reloads. */
    val clearFlag = MutableLiveData<Boolean>()

    /** The timed entry was offered in this run. */
    var codeOffered = false

    val inviteBasic = MutableLiveData<InviteBasic>()

    /** Each list's next page: every query below appends the page after the last one loaded. */
    val inviteearnitembeanToday = MutableLiveData<InvitePage>()
    val inviteearnitembeanTotal = MutableLiveData<InvitePage>()
    val inviteNumData = MutableLiveData<InvitePage>()
    val inviteRankData = MutableLiveData<InvitePage>()

    /** The rows loaded so far, by list. */
    private val offsets = mutableMapOf<String, Int>()

    fun bindInviteCode(code: String) {
        viewModelScope.launch {
            try {
                userService.bindInviteCode(InviteCodeForm(code)).dataConvert<Any?>()
                mInviteBasicBean.value = InviteBindResult(200, null)
                clearFlag.value = true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                val error = e.convertError<Any>().error
                mInviteBasicBean.value = InviteBindResult(error?.busiCode ?: -1, error?.busiMessage)
            }
        }
    }

    /** Binds [code] from the timed entry; a refused code shows the server's message. */
    fun updateCard(code: String) {
        viewModelScope.launch {
            request({
                userService.bindInviteCode(InviteCodeForm(code)).dataConvert<Any?>()
                codeSuccessFlag.value = true
            })
        }
    }

    fun queryInviteBasic() {
        viewModelScope.launch { request({ inviteBasic.value = inviteService.queryInviteBasic(EmptyForm()).dataConvert() }) }
    }

    /** The next page of the awards, [type] "Today" or "Total". */
    fun queryInviteEarningDetail(type: String) = nextPage(type, if (type == "Today") inviteearnitembeanToday else inviteearnitembeanTotal) {
        inviteService.queryEarnings(it.copy(type = type))
    }

    fun queryInviteNum() = nextPage("Num", inviteNumData) { inviteService.queryFriends(it) }

    fun queryInviteRank() = nextPage("Rank", inviteRankData) { inviteService.queryRank(it) }

    private fun nextPage(list: String, data: MutableLiveData<InvitePage>, call: suspend (InvitePageForm) -> RootData<InvitePage>) {
        viewModelScope.launch {
            request({
                val offset = offsets[list] ?: 0
                val page = call(InvitePageForm(offset, PAGE)).dataConvert()
                offsets[list] = offset + page.list.size
                data.value = page
            })
        }
    }

    companion object {
        const val PAGE = 10
    }
}
