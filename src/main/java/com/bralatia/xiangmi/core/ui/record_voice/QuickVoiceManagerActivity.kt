package com.bralatia.xiangmi.core.ui.record_voice

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseActivity

/** A destination outside this part, in its plainest form: a screen that shows its name. */
class QuickVoiceManagerActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }
}
