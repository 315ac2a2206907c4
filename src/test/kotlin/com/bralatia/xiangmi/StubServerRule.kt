package com.bralatia.xiangmi

import android.os.Looper
import com.bralatia.xiangmi.stubserver.StubServer
import com.bralatia.xiangmi.utils.SessionUtils
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A user of stubs/server/data.json. */
data class StubUser(val id: Long, val sessionId: String, val sex: String) {
    companion object {
        val MALE = StubUser(10001, "s10001-7c2e9a", "Male")
        val FEMALE = StubUser(10002, "s10002-4b81d0", "Female")
    }
}

/** Starts the stub server in this process, points the app at it and signs [user] in; stops it after the test. */
class StubServerRule(private val user: StubUser = StubUser.FEMALE) : ExternalResource() {

    lateinit var server: StubServer

    override fun before() {
        // ARouter keeps the first App it was given, and a JVM host starts one per test: point it at this one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        server = StubServer.start()
        SessionUtils.baseUrl = server.baseUrl
        SessionUtils.saveSession(user.id, user.sessionId)
        SessionUtils.sex = user.sex
    }

    override fun after() {
        server.stop()
    }
}

/** Runs the main looper, with short waits for the network, until [done] holds (at most 10 s). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
