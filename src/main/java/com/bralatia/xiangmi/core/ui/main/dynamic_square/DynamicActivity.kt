package com.bralatia.xiangmi.core.ui.main.dynamic_square

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.core.R

/** A user's posts ([newInstance]'s user); for now in its plainest form, showing its name. */
class DynamicActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }

    companion object {
        fun newInstance(act: Activity, userId: Long, postNum: Int) {
            act.startActivity(Intent(act, DynamicActivity::class.java).putExtra("UserId", userId).putExtra("PostNum", postNum))
        }
    }
}
