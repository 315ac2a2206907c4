/*
 * A settings menu in which each row starts one screen, found in a map from row id to activity
 * class. Adding a row therefore takes one map entry and a view with that id in the layout.
 */
package com.bralatia.xiangmi.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.widgets.HeaderPageView

/** The settings: the blacklist, "my dating" permissions and about us. */
class SettingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_setting

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_view).textTitle.text = "设置"
        findViewById<HeaderPageView>(R.id.header_view).imageViewBack.onClickNew { finish() }
        // For example, tapping tv_about_us starts AboutUsActivity.
        mapOf(
            R.id.tv_black_list to BlackListActivity::class.java, R.id.tv_my_author to MyAuthorSetupActivity::class.java,
            R.id.tv_about_us to AboutUsActivity::class.java
        ).forEach { (id, screen) -> findViewById<View>(id).onClickNew { startActivity(Intent(this, screen)) } }
    }

    companion object {
        /**
         * Starts the screen with anchorLevel put in the intent as an extra.
         */
        fun newInstance(act: Activity, anchorLevel: Int) {
            act.startActivity(Intent(act, SettingActivity::class.java).putExtra("anchorLevel", anchorLevel))
        }
    }
}
