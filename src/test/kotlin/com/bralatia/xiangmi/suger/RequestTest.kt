/*
 * Tests the shared network helpers against the stub server. BaseViewModel.request runs a call,
 * hands any failure to an error callback and updates loadState. dataConvert unwraps the answer,
 * and convertError maps a throwable to a result state. load sends the task-list query through
 * request and returns whatever reached the success side or the error side. Each test first sets a
 * server condition: normal, an injected error code, a stale session or a stopped server.
 */
package com.bralatia.xiangmi.suger

import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.ResponseError
import com.bralatia.xiangmi.bean.beans.TaskCenterInfo
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.UserService
import com.bralatia.xiangmi.stubserver.StubServer
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shared network layer against the stub server: `request`, `dataConvert` and `convertError`. */
@RunWith(RobolectricTestRunner::class)
class RequestTest {

    @get:Rule
    val stub = StubServerRule()

    /**
     * JUnit makes a new test instance per test, so every test starts with a fresh view model and
     * loadState.
     */
    private val viewModel = BaseViewModel()

    /** Runs the task-list call through `request`: its answer, or the failure that reached the error part. */
    private fun load(): Pair<TaskCenterInfo?, Throwable?> = runBlocking {
        var info: TaskCenterInfo? = null
        var failure: Throwable? = null
        viewModel.request({
            info = Requests.create(UserService::class.java).queryTaskList(EmptyForm()).dataConvert()
        }, { failure = it }, loadSir = true)
        // info and failure are read right after request, so the pair holds whatever the call set
        // before runBlocking returned.
        info to failure
    }

    @Test
    fun successGivesTheDataComputedForTheUser() {
        val (info, failure) = load()
        assertNull(failure)
        // Cash and beans come back as strings computed by the server for the default user.
        assertEquals("12.50", info!!.cash)
        assertEquals("80", info.beans)
        assertEquals(listOf("每日任务", "新手任务"), info.taskColumnItems.map { it.columnName })
        assertEquals(NetStateType.SUCCESS, viewModel.loadState.value!!.state)
    }

    @Test
    fun errorCodeReachesTheCallerAsResponseError() {
        // Only the next call to "user/task/list" fails, with business code 2001 and the given
        // message.
        stub.server.failNext("user/task/list", 2001, "服务繁忙")
        val failure = load().second as ResponseError
        assertEquals(2001, failure.busiCode)
        assertEquals("服务繁忙", failure.busiMessage)
        // convertError maps a ResponseError with a business code to the ERROR state.
        assertEquals(NetStateType.ERROR, failure.convertError<Any>().state)
        assertEquals(NetStateType.ERROR, viewModel.loadState.value!!.state)
        // loadState keeps the failing ResponseError, so its code 2001 can be read back from the
        // view model.
        assertEquals(2001, viewModel.loadState.value!!.error!!.busiCode)
    }

    @Test
    fun unknownSessionIsAskedToSignInAgain() {
        // A session token the server does not know is answered with CODE_RELOGIN.
        SessionUtils.saveSession(10002, "stale")
        val failure = load().second as ResponseError
        assertEquals(StubServer.CODE_RELOGIN, failure.busiCode)
    }

    @Test
    fun networkFailureBecomesNetworkError() {
        // With the server stopped, the call fails below the HTTP layer. convertError reports
        // NETWORK_ERROR, wrapping a ResponseError whose busiCode is ResponseError.NETWORK_ERROR.
        stub.server.stop()
        val failure = load().second!!
        val result = failure.convertError<TaskCenterInfo>()
        assertEquals(NetStateType.NETWORK_ERROR, result.state)
        assertEquals(ResponseError.NETWORK_ERROR, result.error!!.busiCode)
        assertEquals(NetStateType.NETWORK_ERROR, viewModel.loadState.value!!.state)
    }
}
