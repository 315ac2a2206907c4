package com.bralatia.xiangmi.core.ui.homepage

import android.app.Activity
import android.content.Intent
import com.bralatia.xiangmi.base.OutsidePartActivity

/*
 * Destinations outside this part, in their plainest form: screens that show their name. The edit page opens
 * them for the nickname, the sign and the tags.
 */

class UpdateNicknameActivity : OutsidePartActivity() {
    companion object {
        fun newInstance(act: Activity, nickname: String) =
            act.startActivity(Intent(act, UpdateNicknameActivity::class.java).putExtra("nickname", nickname))
    }
}

class UpdateSignActivity : OutsidePartActivity() {
    companion object {
        fun newInstance(act: Activity, sign: String) =
            act.startActivity(Intent(act, UpdateSignActivity::class.java).putExtra("sign", sign))
    }
}

class UpdateTagActivity : OutsidePartActivity()
