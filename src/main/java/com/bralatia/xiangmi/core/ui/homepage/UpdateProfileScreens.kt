package com.bralatia.xiangmi.core.ui.homepage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.core.R

/**
 * Destinations outside this part, in their plainest form: screens that show their name. The edit page opens
 * them for the nickname, the sign and the tags.
 */
open class OutsideEditScreen : BaseActivity() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }
}

class UpdateNicknameActivity : OutsideEditScreen() {
    companion object {
        fun newInstance(act: Activity, nickname: String) =
            act.startActivity(Intent(act, UpdateNicknameActivity::class.java).putExtra("nickname", nickname))
    }
}

class UpdateSignActivity : OutsideEditScreen() {
    companion object {
        fun newInstance(act: Activity, sign: String) =
            act.startActivity(Intent(act, UpdateSignActivity::class.java).putExtra("sign", sign))
    }
}

class UpdateTagActivity : OutsideEditScreen()
