package com.bralatia.xiangmi

import com.bralatia.xiangmi.ui.main.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's start on the JVM (README): the stub server in this process, the signed-in user of its data, then the
 * launcher activity under Robolectric, printing the texts that the first screen shows. Not a test (its name keeps
 * it out of the default run): `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @get:Rule
    val server = StubServerRule(StubUser.MALE)

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { true }
        println("---- ${activity.javaClass.simpleName} ----")
        texts(activity.window.decorView).forEach { println(it) }
        println("----")
    }
}
