package com.bralatia.xiangmi.core.ui.dialog

import com.bralatia.xiangmi.core.ui.message.fragment.AddReplyFragment

/** The quick-reply sheet's text input: the dialog that adds a quick reply. */
object GreetTextInputFragment {
    fun newInstance() = AddReplyFragment()
}
