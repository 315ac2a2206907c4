/*
 * Drives the VIP purchase screen, from showing the membership offers to launching the payment.
 * Each onResume asks VipCenterViewModel for VIP info, and its observer fills the plan list and the
 * privilege grid. It also preselects the first plan and copies that plan's fields into
 * currentRechargeTpl. Tapping the open button hands that shared object to RechargeCenterViewModel
 * and shows PayDialogFragment; the chosen pay type comes back through payTypeData, and saveAppPay
 * creates an order whose result is sent on to the WeChat or Alipay SDK. Pay results and award
 * details come back as EventBus events, which refresh the VIP info or queue a dialog for the next
 * onResume.
 */
package com.bralatia.xiangmi.ui.vip

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseVMActivity
import com.bralatia.xiangmi.base.dialog.MyAlertDialog
import com.bralatia.xiangmi.basic.QueryType
import com.bralatia.xiangmi.bean.beans.AwardDetailList
import com.bralatia.xiangmi.bean.beans.PayResultInfo
import com.bralatia.xiangmi.bean.beans.RechargeTpl
import com.bralatia.xiangmi.bean.beans.VipPrivilege
import com.bralatia.xiangmi.bean.events.PayResultEvent
import com.bralatia.xiangmi.bean.forms.PayForm
import com.bralatia.xiangmi.constant.IntentParamKey
import com.bralatia.xiangmi.constant.PayResult
import com.bralatia.xiangmi.core.manager.AliPayManager
import com.bralatia.xiangmi.core.ui.recharge.RechargeCenterViewModel
import com.bralatia.xiangmi.core.ui.vip.VipCenterViewModel
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.interfaces.routerservice.LoginAndShareService
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.ui.dialog.ApllyVipDialog
import com.bralatia.xiangmi.ui.dialog.PayDialogFragment
import com.bralatia.xiangmi.ui.dialog.VipQyFragment
import com.bralatia.xiangmi.ui.web.WebActivity
import com.bralatia.xiangmi.utils.ForceUtils
import com.bralatia.xiangmi.utils.GlideUtil
import com.bralatia.xiangmi.utils.NetUtils
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.utils.StatusBarUtil
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.widgets.HeaderPageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered as an ARouter destination under this path.
 */
@Route(path = "/app/activity/VipActivity")
class VipActivity : BaseVMActivity<VipCenterViewModel>() {
    /**
     * Position in mVip.data of the selected plan; reset to 0 whenever the VIP info reloads with a
     * non-empty plan list.
     */
    var payIndex = 0
    var currentSelRechargeTpl: RechargeTpl? = null
    /**
     * Mirrors the opened flag from the last VIP info; when true, back leaves directly, otherwise a
     * confirmation dialog appears first.
     */
    var isOpen = false
    /**
     * Set by showPayResult and cleared in onResume after the award dialog has been shown once.
     */
    var payResultPending = false
    var result: AwardDetailList? = null
    /**
     * Tells the price formatting whether the decimals can be dropped: 30.0 % 30 is 0.0, so it
     * gives "30元立即开通", while 19.9 % 19 is about 0.9, so it keeps "19.9元立即开通".
     */
    fun Double.isInteger() = !isInfinite() && !isNaN() && this % toInt() == 0.0
    private val mRechargeViewModel by viewModels<RechargeCenterViewModel>()
    private val mVip: VipAdapter by lazy { VipAdapter() }
    private val mVipTq: VipTqAdapter by lazy { VipTqAdapter() }
    override fun getLayoutId(): Int {
        return R.layout.act_new_vip
    }

    /**
     * Sent as the trigger type on every PayForm this screen builds.
     */
    private var triggerType = "Center"

    override fun isRegisterEventBus(): Boolean = true

    /**
     * Both URLs are replaced on every successful VIP info load and opened by the agreement links
     * in onclick.
     */
    var protocolUrl = ""
    var renewalUrl = ""
    /**
     * A single instance whose fields are overwritten on each load and each plan tap; because the
     * same reference is handed to the recharge view model, later taps also change the plan that
     * model holds.
     */
    val currentRechargeTpl=RechargeTpl() //赋值当前选中的支付对象

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        findViewById<HeaderPageView>(R.id.header_page).run {
            textTitle.text = "VIP专属特权"
            imageViewBack.visibility = View.VISIBLE
        }
        // A horizontal single row for the plans, and a 4-column grid for the privileges.
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_pay).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_pay).adapter = mVip
        findViewById<RecyclerView>(R.id.rv_tq).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_tq).adapter = mVipTq
        onclick()
        initViewModel()
    }

    private fun initViewModel() {
        // Only successful results update the UI; a failed load leaves whatever was shown before.
        mViewModel.vipInfo.observe(this) {
            if (it.isSuccess()) {
                // With an empty plan list, payIndex and currentRechargeTpl keep their earlier
                // values, but the header and the privileges below still refresh.
                if (it.requireT().tplList.size > 0) {
                    payIndex = 0
                    // Marking the first plan selected before setList lets the adapter draw it
                    // highlighted on the first bind.
                    it.requireT().tplList[payIndex].selected = true
                    mVip.setList(it.requireT().tplList)
                    if (mVip.data[payIndex].money.isInteger()) {
                        findViewById<TextView>(R.id.tv_open_vip).text =
                            (mVip.data[payIndex].money.toInt()).toString() + "元立即开通"
                    } else {
                        findViewById<TextView>(R.id.tv_open_vip).text =
                            (mVip.data[payIndex].money).toString() + "元立即开通"
                    }
                    // The tag label is hidden when the plan has no leftTag.
                    if (it.requireT().tplList[payIndex].leftTag.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.iv_xyhshare).hide()
                    } else {
                        findViewById<TextView>(R.id.iv_xyhshare).text=it.requireT().tplList[payIndex].leftTag
                        findViewById<TextView>(R.id.iv_xyhshare).show()
                    }
                    //这里在加入一层判断
                    if (it.requireT().tplList[payIndex].nextTips.length>0){
                        // The hint text under the price shows only when nextTips is non-empty.
                        findViewById<TextView>(R.id.tv_pay_content).show()
                        findViewById<TextView>(R.id.tv_pay_content).text=it.requireT().tplList[payIndex].nextTips
                    }else{
                        findViewById<TextView>(R.id.tv_pay_content).hide()
                    }
                    // Copies only money, tplId, subscribe and giveBeans; saveAppPay later reads
                    // tplId and subscribe from it.
                    currentRechargeTpl.run {
                        money = it.requireT().tplList[payIndex].money
                        tplId = it.requireT().tplList[payIndex].tplId
                        subscribe = it.requireT().tplList[payIndex].subscribe
                        givenBeans = it.requireT().tplList[payIndex].giveBeans
                    }

                }
                GlideUtil.loadCircular(
                    this,
                    it.requireT().headPic,
                    findViewById<ImageView>(R.id.vip_header)
                )
                findViewById<TextView>(R.id.tv_vip_name).text = it.requireT().nickname
                protocolUrl = it.requireT().protocolUrl
                // Both renewal-agreement views depend on renewalUrl, so a missing URL also removes
                // the clickable link.
                if (it.requireT().renewalUrl.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_xy2).hide()
                    findViewById<TextView>(R.id.tv_xy3).hide()
                } else {
                    findViewById<TextView>(R.id.tv_xy2).show()
                    findViewById<TextView>(R.id.tv_xy3).show()
                }
                renewalUrl = it.requireT().renewalUrl
                // Only the diamond icon and the text change between the two states; the text
                // colour is the same in both.
                if (it.requireT().opened) {
                    isOpen = true
                    findViewById<ImageView>(R.id.iv_diamon).setImageResource(R.mipmap.vip_pp_vipp)
                    findViewById<TextView>(R.id.tv_vip_time).text =it.requireT().detail
                    findViewById<TextView>(R.id.tv_vip_time).setTextColor(Color.parseColor("#C79977"))
                } else {
                    isOpen = false
                    findViewById<ImageView>(R.id.iv_diamon).setImageResource(R.mipmap.vip_pp_vip)
                    findViewById<TextView>(R.id.tv_vip_time).text ="尚未开通VIP"
                    findViewById<TextView>(R.id.tv_vip_time).setTextColor(Color.parseColor("#C79977"))
                }
                // The privilege block is hidden when specialPrivilege is empty, but the grid is
                // filled from privilegeList.
                if (it.requireT().specialPrivilege.size == 0) {
                    findViewById<ConstraintLayout>(R.id.cl_vip_fl).hide()
                }
                mVipTq.setList(it.requireT().privilegeList)
            }
        }

        // Fires after the user picks a method in PayDialogFragment; any value other than these two
        // strings is ignored.
        mRechargeViewModel.payTypeData.observe(this) {
            if (it == "AlipayApp") {
                saveAppPay("AlipayApp")
            } else if (it == "WXPayApp") {
                saveAppPay("WXPayApp")
            }
        }
        //微信/支付宝
        mRechargeViewModel.payValue.observe(this) {
            // payValue carries one-off orders and circlePayValue carries recurring ones; each is
            // sent to its own launcher.
            callPay(it)
        }
        mRechargeViewModel.circlePayValue.observe(this){
            callCirclePay(it)
        }
    }
    /**
     * Resolved through ARouter the first time it is used; it is null when the route does not
     * return a LoginAndShareService, and the WeChat branch then does nothing.
     */
    private val wxService: LoginAndShareService? by lazy { ARouter.getInstance().build(
        "/app/service/LoginAndShareService"
    )
        .navigation() as? LoginAndShareService
    }
    private fun onclick() {
        findViewById<TextView>(R.id.tv_xy1).onClickNew {
            WebActivity.startWeb(this, protocolUrl)
        }

        findViewById<TextView>(R.id.tv_xy3).onClickNew {
            WebActivity.startWeb(this, renewalUrl)
        }
        // Clears every plan's selected flag, marks the tapped one, then redraws the price, the
        // hint, the shared currentRechargeTpl and the tag, just as the initial load does for index
        // 0.
        mVip.setOnItemClickListener { adapter, view, position ->
            payIndex = position

            //------------------------------- 保证数据同步-------------------------
            // 刷新信息
            mVip.data.forEach {
                it.selected = false
            }
            mVip.data.get(payIndex).selected = true
            //--------------------------------------------------------
            if (mVip.data[payIndex].money.isInteger()) {
                findViewById<TextView>(R.id.tv_open_vip).text =
                    (mVip.data[payIndex].money.toInt()).toString() + "元立即开通"
            } else {
                findViewById<TextView>(R.id.tv_open_vip).text =
                    (mVip.data[payIndex].money).toString() + "元立即开通"
            }
            //这里在加入一层判断
            if (mVip.data[payIndex].nextTips.length>0){
                findViewById<TextView>(R.id.tv_pay_content).show()
                findViewById<TextView>(R.id.tv_pay_content).text=mVip.data[payIndex].nextTips
            }else{
                findViewById<TextView>(R.id.tv_pay_content).hide()
            }
            // 同步当前选中的支付对象
            currentRechargeTpl.run {
                money =  mVip.data[payIndex].money
                tplId =  mVip.data[payIndex].tplId
                subscribe = mVip.data[payIndex].subscribe
                givenBeans = mVip.data[payIndex].giveBeans
            }

            if (mVip.data[payIndex].leftTag.isNullOrEmpty()) {
                findViewById<TextView>(R.id.iv_xyhshare).hide()
            } else {
                findViewById<TextView>(R.id.iv_xyhshare).show()
                findViewById<TextView>(R.id.iv_xyhshare).text=mVip.data[payIndex].leftTag
            }
            // A full refresh redraws both the old and the new selection.
            mVip.notifyDataSetChanged()


        }
        // Opens the privilege detail sheet on the tapped privilege, passing the whole list so it
        // can page through them.
        mVipTq.setOnItemClickListener { adapter, view, position ->
            val vipQyFragment =
                VipQyFragment.newInstance(mVipTq.data as ArrayList<VipPrivilege>, position)
            vipQyFragment.show(supportFragmentManager, "VipQyFragment")
        }

        findViewById<TextView>(R.id.tv_open_vip).onClickNew {
            // The template is handed over before the bounds check, so it is set even when the tap
            // returns early.
            mRechargeViewModel.currentSelRechargeTpl=currentRechargeTpl
            // Guards against an empty plan list, for example when no VIP info has loaded yet.
            if (payIndex >= mVip.data.size) return@onClickNew
            // The payment dialog offers only the pay types of the selected plan.
            val payTypes = mVip.data[payIndex].payTypes
            val rechargeTypeFragment = PayDialogFragment()
            rechargeTypeFragment.let {
               it.setPayType(payTypes)
                it.show(supportFragmentManager, "RechargeTypeFragment")
            }
        }
        // The header back arrow follows the same rule as the system back in onBackPressed.
        findViewById<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew {
            if (isOpen) {
                finish()
            } else {
                showDialogBack()
            }
        }
    }

    override fun onBackPressed() {
        if (isOpen) {
            finish()
        } else {
            showDialogBack()
        }
    }


    /**
     * 保存并支付
     */
    private fun saveAppPay(payType: String) {
        // Checks run in order: network, then session, then a selected template; each failure shows
        // a toast and stops.
        if (!NetUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }
        val currentSelRechargeTpl = mRechargeViewModel.currentSelRechargeTpl ?: kotlin.run {
            ToastUtils.show("请先选择充值对象")
            return
        }
        // tplId comes from the template held by the recharge view model, not from payIndex
        // directly.
        val rechargeForm = PayForm().apply {
            this.payType = payType
            this.tplId = currentSelRechargeTpl.tplId
            rechargeEntry="VipCenter"
            this.triggerType= this@VipActivity.triggerType
        }

        // Subscription plans take the recurring-order call, whose result arrives on
        // circlePayValue; other plans arrive on payValue.
        if(currentSelRechargeTpl.subscribe){
            mRechargeViewModel.createSubscribeAppPay(rechargeForm)
        }else{
            mRechargeViewModel.queryNewCreateAppPay(rechargeForm)
        }
    }

    /**
     * Only Alipay is handled for recurring payments, and content is cast to String, so another
     * type would throw.
     */
    private fun callCirclePay(pay: PayResultInfo) {
        when (pay.payType) {
            "AlipayApp" -> {
                val activity = CommonInit.getInstance().mainActivity ?: this
                // The main activity is preferred as the host when CommonInit holds one; otherwise
                // this screen is used.
                AliPayManager.payCycle(activity, pay.content as String)
            }
        }
    }
    private fun callPay(pay: PayResultInfo) {
        when (pay.payType) {
            "WXPayApp" -> {
                // A non-empty contentString means the order must be paid in a web page, so
                // WebActivity opens it with web_url and the go-home flag set to false.
                if(pay.contentString.isNotEmpty()){ //会传过来js方式拉起微信支付
                    val bundle = Bundle()
                    bundle.putString("web_url",pay.contentString)
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    val intent = Intent(this, WebActivity::class.java)
                    // The page starts only when ForceUtils.activityMatch accepts the intent.
                    if(ForceUtils.activityMatch(intent)){
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }else{
                    // Otherwise the native WeChat payment is started with wxOrderInfo through the
                    // router service.
                    wxService?.weiXinPay(this, pay.wxOrderInfo) //正常方式
                }
            }
            "AlipayApp" -> {
                val activity = CommonInit.getInstance().mainActivity ?: this
                AliPayManager.payOrder(activity, pay.alipayOrderInfo)
            }
        }
    }

    /**
     * Runs on every return to the screen, including after the external payment app closes, so the
     * VIP state is queried again each time.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtil.hideNavigationBar(this)
        mViewModel?.queryVipInfo(QueryType.INIT)
        // Queued here rather than shown in the event handler so that the dialog appears once the
        // activity is back in front.
        if (payResultPending) {
            result?.let {
                val apllyVipDialog = ApllyVipDialog.newInstance(it)
                apllyVipDialog.show(supportFragmentManager, "ApllyVipDialog")
            }
            // Inside this branch the flag is true, so this resets it to false and the dialog is
            // not shown again.
            payResultPending = payResultPending.not()
        }
    }

    /**
     * Only records the award; onResume shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showPayResult(result: AwardDetailList) {
        payResultPending = true
        this.result = result
    }

    /**
     * 客户端支付结果
     * 微信/支付宝通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        // A successful payment reloads the VIP info so that the opened state and the plans update,
        // other results show a toast, and unknown results are ignored.
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                mViewModel?.queryVipInfo(QueryType.INIT)
            }
            PayResult.PAY_FAIL -> {
                ToastUtils.show("支付失败")
            }
            PayResult.PAY_REPETITION -> {
                ToastUtils.show("重复请求")
            }
            PayResult.PAY_CANCEL -> {
                ToastUtils.show("您取消了支付")
            }
            else -> {
            }
        }
    }

    /**
     * One dialog callback finishes the activity and the other does nothing, so the user stays on
     * the page.
     */
    private fun showDialogBack() {
        MyAlertDialog(this).showAlertWithOKAndCancel(
            "开通会员每日可免费领取金币和视频 通话券，确认退出?",
            MyAlertDialog.MyDialogCallback({ finish() }, { }),
            "温馨提示",
            "我要开通",
            "确认退出"
        )
    }

}
