/*
 * Shows a fixed about page: a title and version label set in code, a back button that closes the
 * activity, three rows that each open WebActivity on an address taken from Agreement, and a row
 * that starts an update check. The layout comes from getLayoutId, views are filled in initViews
 * and clicks are bound in initEvents.
 */
package com.bralatia.xiangmi.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.app.update.AppChecker
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.constant.Agreement
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.ui.web.WebActivity
import com.bralatia.xiangmi.widgets.HeaderPageView

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
       return  R.layout.act_about_us
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_view).textTitle.text = "关于我们"
        findViewById<TextView>(R.id.tv_version).text = "版本号：1.9.0"
    }

    override fun initEvents(rootView: View) {
        findViewById<HeaderPageView>(R.id.header_view).imageViewBack.onClickNew {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_user_control).onClickNew {
            // Each row hands this activity and the address returned by Agreement to
            // WebActivity.startWeb.
            WebActivity.startWeb(this, Agreement.getUserAgreement())
        }

        findViewById<LinearLayout>(R.id.ll_private_policy).onClickNew {
            WebActivity.startWeb(this, Agreement.getPrivacyAgreement())
        }

        findViewById<LinearLayout>(R.id.ll_user_behavior).onClickNew {
            WebActivity.startWeb(this, Agreement.getUserBehavoirAgreement())
        }

        findViewById<LinearLayout>(R.id.ll_check_update).onClickNew {
            // The true flag is passed through to AppChecker.startCheck unchanged.
            AppChecker.startCheck(true)
        }
    }
}
