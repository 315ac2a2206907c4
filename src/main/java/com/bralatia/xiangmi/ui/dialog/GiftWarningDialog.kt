/*
 * Shows a warning dialog that cannot be cancelled, with an image loaded from the "url" argument
 * and a confirm button that shows a countdown. initViews starts an RxJava interval that emits nine
 * ticks one second apart on the main thread and rewrites the button label on each tick. When the
 * interval completes, the count is removed from the label and the button becomes clickable. The
 * one subscription is kept in a field and disposed from both onDestroyView and onDestroy.
 */
package com.bralatia.xiangmi.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.common.R
import com.bralatia.xiangmi.suger.loadImageNoResize
import com.bralatia.xiangmi.suger.onClickNew

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class GiftWarningDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(url: String) = GiftWarningDialog().apply {
            val bundle = Bundle()
            bundle.putString("url", url)
            this.arguments = bundle
        }
    }

    private var disposable: Disposable? = null

    override fun getLayoutId() = R.layout.dialog_gift_warning

    override fun initViews() {
        isCancelable = false
        val url = arguments?.getString("url")
        if (url != null) {
            requireView().findViewById<SimpleDraweeView>(R.id.iv_warning).loadImageNoResize(url)
        }
        requireView().findViewById<TextView>(R.id.tv_reback).onClickNew {
            dismiss()
        }
        // 8-second countdown; the button stays disabled until it completes
        val tick =
            Observable.intervalRange(0, 9, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
        // Ticks 0 to 8 are mapped to 8 - it, so the label reads 8 first and 0 last. The first tick
        // has no delay, so the button is made unclickable at once. Errors are ignored by the empty
        // handler.
        disposable = tick.map { 8 - it }.subscribe({
            requireView().findViewById<TextView>(R.id.tv_reback).isClickable = false
            requireView().findViewById<TextView>(R.id.tv_reback).text = "我知道了 ($it)"
        }, {

        }, {
            requireView().findViewById<TextView>(R.id.tv_reback).text = "我知道了"
            requireView().findViewById<TextView>(R.id.tv_reback).isClickable = true
        })
    }

    private fun stopTick() {
        // The isDisposed check lets both lifecycle callbacks call this in turn without disposing
        // twice.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        stopTick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopTick()
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 312, 382)
    }
}
