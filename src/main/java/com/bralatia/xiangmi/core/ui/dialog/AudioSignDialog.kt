/*
 * Shows a bottom sheet for the user's voice sign with cancel and delete buttons. Delete calls the
 * edit-info service's deleteVoiceSign in the fragment's lifecycle scope. On success it tells the
 * listener set by setListner; on failure it shows the error message as a toast. The sheet closes
 * either way.
 */
package com.bralatia.xiangmi.core.ui.dialog

import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.EditInfoService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.utils.ToastUtils
import kotlinx.coroutines.launch

/** The user's voice sign, passed or waiting: deleting it on the server tells the listener. */
class AudioSignDialog : BaseDialogFragment() {

    fun interface DeleteSuccessful {
        fun successful()
    }

    /**
     * Null until setListner is called; a successful delete with no listener still closes the
     * dialog.
     */
    private var listener: DeleteSuccessful? = null

    fun setListner(listener: DeleteSuccessful) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_audio_sign

    override fun configDialog() = setDialogSize(Gravity.BOTTOM, 0)

    override fun initViews() {
        requireView().findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        requireView().findViewById<View>(R.id.tv_delete).setOnClickListener {
            lifecycleScope.launch {
                // runCatching turns any error thrown by the request or by dataConvert into a
                // failure, so the coroutine does not crash. The converted value is dropped.
                runCatching { Requests.create(EditInfoService::class.java).deleteVoiceSign().dataConvert<Any?>() }
                    .onSuccess { listener?.successful() }
                    .onFailure { ToastUtils.show(it.message ?: "删除失败") }
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance() = AudioSignDialog()
    }
}
