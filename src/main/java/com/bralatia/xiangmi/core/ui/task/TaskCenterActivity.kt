/*
 * Shows a task screen made of an ad banner, a list of task columns and balance numbers, plus one
 * of two account panels chosen by the session's sex value. initViews wires the adapters and fonts,
 * picks the panel and then subscribes to the view model's two LiveData streams. Each onResume asks
 * the view model to reload. The info object that comes back fills the banner, the adapter and
 * three text views, while the load state shows or hides the waiting indicator.
 */
package com.bralatia.xiangmi.core.ui.task

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.adapter.AdBannerAdapter
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.QueryType
import com.bralatia.xiangmi.bean.beans.AdInfoBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.adapter.TaskTypeAdapter
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.setTFDinAltB
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.utils.StatusBarUtil
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner

class TaskCenterActivity : BaseActivity() {

    private val mTaskViewModel by viewModels<TaskCenterViewModel>()


    private val mTaskTypeAdapter by lazy { TaskTypeAdapter() }
    private val bannerAdapter by lazy { AdBannerAdapter() }
    /**
     * When a banner item is tapped, its touchType and touchValue are passed to
     * AppHelper.openTouch; a null bean or a null touchType does nothing.
     */
    private val bannerItemClick by lazy {
        BGABanner.Delegate<View, AdInfoBean> { banner, view, bean, position ->
            if (bean != null) {
                bean.touchType?.also {
                    AppHelper.openTouch(it, bean.touchValue)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_center
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.text = "任务中心"

        // These three number views get the same font here, and their text is filled later by the
        // info observer.
        val walletTv: TextView = findViewById(R.id.tv_wallet_num)
        walletTv.setTFDinAltB()
        val coinNumTV: TextView = findViewById(R.id.tv_coin_num)
        coinNumTV.setTFDinAltB()

        val coinNumTV2: TextView = findViewById(R.id.tv_coin_num2)
        coinNumTV2.setTFDinAltB()

        val banner: BGABanner = findViewById(R.id.banner)
        banner.setAdapter(bannerAdapter)
        banner.setDelegate(bannerItemClick)

        findViewById<RecyclerView>(R.id.task_type_recycler).adapter = mTaskTypeAdapter
        // Any value other than exactly "Male", including null, shows the female panel and hides
        // the male one.
        if (SessionUtils.sex == "Male"){
            findViewById<LinearLayout>(R.id.ll_male_account_panel).show()
            findViewById<LinearLayout>(R.id.ll_female_account_panel).hide()
        } else {
            findViewById<LinearLayout>(R.id.ll_male_account_panel).hide()
            findViewById<LinearLayout>(R.id.ll_female_account_panel).show()
        }

        // Observers are attached here, once per activity instance, and the request itself is sent
        // from onResume.
        initViewModel()
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<ImageView>(R.id.iv_back).onClickNew {
            finish()
        }
    }

    private fun initViewModel(){
        mTaskViewModel.taskCenterInfoLiveData.observe(this) {
            // A null value, which the view model posts on failure, skips this whole block, so the
            // previous banner, list and numbers stay on screen.
            it?.also { info ->
                val adList = info.adList
                // A null or empty ad list hides the banner. Otherwise it autoplays only with more
                // than one ad: one ad gives setAutoPlayAble(false), three give true.
                if (adList != null && adList.isNotEmpty()) {
                    findViewById<BGABanner>(R.id.banner).show()

                    findViewById<BGABanner>(R.id.banner).setData(adList, null)

                    findViewById<BGABanner>(R.id.banner).setAutoPlayAble(adList.size > 1)

                } else {
                    findViewById<BGABanner>(R.id.banner).hide()
                }

                mTaskTypeAdapter.setList(info.taskColumnItems)
                findViewById<TextView>(R.id.tv_wallet_num).text = info.cash
                // Both coin views show the same beans value.
                findViewById<TextView>(R.id.tv_coin_num).text = info.beans
                findViewById<TextView>(R.id.tv_coin_num2).text = info.beans
            }
        }
        // LOADING shows the waiting indicator; SUCCESS, ERROR and NETWORK_ERROR hide it; any other
        // state leaves it as it is.
        mTaskViewModel.loadState.observe(this){
            when (it.state){
                NetStateType.SUCCESS -> hideWaiting()
                NetStateType.LOADING -> showWaiting()
                NetStateType.ERROR ,NetStateType.NETWORK_ERROR -> hideWaiting()
                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so each return to the screen fetches the data again, and INIT
        // is passed each time.
        mTaskViewModel.requestList(QueryType.INIT)
    }
}
