/*
 * The factories call setup before the dialog is shown. setup puts the texts into the arguments
 * bundle and keeps the two actions in fields, and onViewCreated then reads the bundle and wires
 * the buttons. When the system rebuilds the dialog, the texts come back from the bundle but the
 * actions are the empty defaults again.
 */
package com.bralatia.xiangmi.base.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bralatia.xiangmi.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A notice with a title, a text, an optional picture and two buttons; each button closes it and runs its
 * action. An empty cancel text leaves only the confirm button.
 */
open class CommonDialogFragment : DialogFragment() {

    /** The buttons' actions: [onCancel] first, then [onOk]. */
    class Callback(val onCancel: () -> Unit = {}, val onOk: () -> Unit = {})

    /**
     * Both actions default to doing nothing, so each button still closes the dialog when no action
     * was given.
     */
    private var cancelAction: () -> Unit = {}
    private var okAction: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_base_common, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val title = args.getString(TITLE).orEmpty()
        view.findViewById<TextView>(R.id.tv_title).apply {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tv_content).text = args.getString(CONTENT)
        // A missing or empty picture hides the picture view and loads nothing.
        val pic = args.getString(PIC).orEmpty()
        view.findViewById<SimpleDraweeView>(R.id.iv_pic).apply {
            visibility = if (pic.isEmpty()) View.GONE else View.VISIBLE
            if (pic.isNotEmpty()) setImageURI(pic)
        }
        view.findViewById<TextView>(R.id.tv_ok).apply {
            text = args.getString(OK_TEXT)
            // dismiss runs before the action, so the dialog is already closing when the action
            // runs.
            setOnClickListener { dismiss(); okAction() }
        }
        val cancelText = args.getString(CANCEL_TEXT).orEmpty()
        view.findViewById<TextView>(R.id.tv_cancel).apply {
            text = cancelText
            visibility = if (cancelText.isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { dismiss(); cancelAction() }
        }
    }

    /** Shows it over [activity] when that can hold fragments. */
    fun show(activity: Activity) {
        // Only a FragmentActivity has a support fragment manager; for any other activity nothing
        // is shown.
        val fm = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        // After the state is saved, the dialog is not shown at all; otherwise it is shown with its
        // class's simple name as the tag.
        if (!fm.isStateSaved) show(fm, javaClass.simpleName)
    }

    protected fun setup(
        title: String, content: String, pic: String, okText: String, cancelText: String,
        cancelable: Boolean, onCancel: () -> Unit, onOk: () -> Unit
    ) {
        // The texts go into the bundle and outlive a rebuild, while the actions below are kept
        // only in fields.
        arguments = bundleOf(TITLE to title, CONTENT to content, PIC to pic, OK_TEXT to okText, CANCEL_TEXT to cancelText)
        // This decides whether the back key and taps outside close the dialog.
        isCancelable = cancelable
        cancelAction = onCancel
        okAction = onOk
    }

    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"
        private const val PIC = "pic"
        private const val OK_TEXT = "okText"
        private const val CANCEL_TEXT = "cancelText"

        /** The form of a pushed popup; [mode] is the push's dialog mode, not read by this dialog. */
        fun create(
            title: String,
            content: String,
            pic: String = "",
            confirmBtnText: String,
            cancelBtnText: String,
            cancelable: Boolean = true,
            callback: Callback,
            @Suppress("UNUSED_PARAMETER") mode: String = ""
        ): CommonDialogFragment = CommonDialogFragment().apply {
            setup(title, content, pic, confirmBtnText, cancelBtnText, cancelable, callback.onCancel, callback.onOk)
        }

        /**
         * The short form shows no picture, is cancelable and passes an empty mode. An empty
         * cancelText still hides the cancel button.
         */
        fun create(title: String, content: String, okText: String, cancelText: String, callback: Callback): CommonDialogFragment =
            create(title = title, content = content, confirmBtnText = okText, cancelBtnText = cancelText, callback = callback)
    }
}
