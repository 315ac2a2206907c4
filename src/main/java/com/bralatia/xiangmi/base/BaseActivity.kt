package com.bralatia.xiangmi.base

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bralatia.xiangmi.base.dialog.LoadingDialog
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus

/**
 * The screens' base: sets the layout of [getLayoutId], then runs [initViews], [initEvents] and [initData];
 * registers with EventBus while alive when [isRegisterEventBus] says so. As a `LifecycleProvider<ActivityEvent>`
 * it lets Rx streams end with the screen.
 */
abstract class BaseActivity : RxAppCompatActivity() {

    val logger by lazy { Logger(javaClass.simpleName) }

    val mContext: Context get() = this

    private val waitingDialog by lazy { LoadingDialog(this) }

    abstract fun getLayoutId(): Int

    abstract fun initViews(rootView: View, savedInstanceState: Bundle?)

    open fun initEvents(rootView: View) {}

    open fun initData() {}

    open fun isRegisterEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        val rootView = findViewById<View>(android.R.id.content)
        initViews(rootView, savedInstanceState)
        initEvents(rootView)
        initData()
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /** Shows the waiting dialog over the screen (once, however often it is asked). */
    fun showWaiting() {
        if (!isFinishing && !isDestroyed && !waitingDialog.isShowing) waitingDialog.showDialog()
    }

    fun hideWaiting() {
        if (waitingDialog.isShowing) waitingDialog.dismiss()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        hideWaiting()
        super.onDestroy()
    }
}
