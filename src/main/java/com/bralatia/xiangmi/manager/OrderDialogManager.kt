package com.bralatia.xiangmi.manager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.init.CommonInit

/** The queue of dialogs shown one after another on the screen in front, the highest `order()` first. */
object OrderDialogManager {

    private val queue = ArrayList<BaseDialogFragment>()
    private var showing: BaseDialogFragment? = null

    fun addGlobalOrderDialog(dialog: BaseDialogFragment) {
        queue.add(dialog)
        queue.sortByDescending { it.order() }
        showNext()
    }

    private fun showNext() {
        val activity = CommonInit.instance.currentActivity as? FragmentActivity ?: return
        // A dialog up on another screen (one left behind) does not hold the queue
        if (showing?.let { it.isAdded && it.activity === activity } == true || queue.isEmpty()) return
        val dialog = queue.removeAt(0)
        showing = dialog
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && showing === dialog) {
                showing = null
                showNext()
            }
        })
        dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)
    }
}
