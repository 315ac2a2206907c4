/*
 * Shows withdrawal amount templates and payout channels in two grids and submits a withdrawal for
 * the chosen pair. Data comes from the activity-scoped WithDrawModel: initViewModel observes
 * withDrawBeanList and fills both adapters. The indices currentSelect and typeSelect are read both
 * by the adapters' convert and by the withdraw button. If the chosen channel is not bound, a
 * dialog starts WeChat auth through a router service or asks for Alipay auth info; the returned
 * codes arrive as EventBus events and are bound through UserBindViewModel, and a successful bind
 * reloads the list.
 */
package com.bralatia.xiangmi.core.ui.withdraw

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangmi.base.BaseLazyFragment
import com.bralatia.xiangmi.base.dialog.MyAlertDialog
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.QueryType
import com.bralatia.xiangmi.bean.beans.WithDrawBean
import com.bralatia.xiangmi.bean.beans.WithDrawType
import com.bralatia.xiangmi.bean.events.AliAuthCodeEvent
import com.bralatia.xiangmi.bean.events.WeiXinCodeEvent
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.manager.AliPayManager
import com.bralatia.xiangmi.core.viewmodel.UserBindViewModel
import com.bralatia.xiangmi.core.viewmodel.WithDrawModel
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.interfaces.routerservice.LoginAndShareService
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.ui.web.WebActivity
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.widgets.recycler.decoration.GridLayoutInnerSpaceItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//提现
class WithDrawFragment : BaseLazyFragment() {
    /**
     * Scoped to the host activity, so the withdrawal list and withdraw calls share state with the
     * activity and any sibling fragments.
     */
    val actViewModel: WithDrawModel by activityViewModels()
    /**
     * Built with its constructor inside lazy rather than taken from a ViewModelProvider, so this
     * fragment instance owns it.
     */
    val userBindViewModel: UserBindViewModel by lazy { UserBindViewModel() }
    /**
     * Position in withdrawAdapter, starting at the first template; it is not reset when the list
     * reloads, so a shorter list makes getItemOrNull return null and the withdraw tap returns
     * early.
     */
    var currentSelect = 0
    /**
     * Position in withdrawTypeAdapter, handled the same way as currentSelect.
     */
    var typeSelect = 0


    val withdrawAdapter: BaseQuickAdapter<WithDrawBean, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<WithDrawBean, BaseViewHolder>(R.layout.item_withdraw) {
            override fun convert(holder: BaseViewHolder, info: WithDrawBean) {
                // Selection is matched against the row's position at bind time; the click listener
                // calls notifyDataSetChanged so every row rebinds and the old highlight clears.
                holder.getView<View>(R.id.rootView).isSelected =
                    (currentSelect == holder.bindingAdapterPosition)
                val tvRealCoin = holder.getView<TextView>(R.id.tv_real_coin)
                // Hidden first so a recycled row never keeps the label from an earlier bind; only
                // the selected row can show it again below.
                tvRealCoin.hide()
                if (currentSelect == holder.bindingAdapterPosition) {
                    holder.getView<TextView>(R.id.tv)
                        .setTextColor(Color.parseColor("#FF4F00"))
                    holder.getView<TextView>(R.id.tv_dw)
                        .setTextColor(Color.parseColor("#FF4F00"))
                    // Plain string comparison: money "10" with realMoney "9.5" shows "实到账9.5",
                    // while equal strings keep the label hidden.
                    if (info.money == info.realMoney) {
                        tvRealCoin.hide()
                    } else {
                        tvRealCoin.show()
                        tvRealCoin.text = "实到账" + info.realMoney
                    }
                } else {
                    holder.getView<TextView>(R.id.tv)
                        .setTextColor(Color.parseColor("#333333"))
                    holder.getView<TextView>(R.id.tv_dw)
                        .setTextColor(Color.parseColor("#333333"))
                }
                val spannable = SpannableStringBuilder()
                // money must have at least one character, since the end index is length - 1;
                // everything but the last character keeps the TextView's own size.
                spannable.append(info.money.subSequence(0, info.money.length - 1))
                val span = AbsoluteSizeSpan(16, true) // 字号，true表示单位是dp
                val spanStart = spannable.length
                spannable.append(
                    info.money.subSequence(
                        info.money.length - 1, info.money.length
                    )
                )
                // Only the final character, from spanStart to the end, is drawn at 16dp; for "100"
                // the first "10" keeps the default size and the last "0" gets the span.
                spannable.setSpan(span, spanStart, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.getView<TextView>(R.id.tv).text = SpannedString(spannable)
                // Only the exact string "True" shows the quick badge; any other value hides it.
                holder.getView<View>(R.id.iv_quick).visibility =
                    if (info.quick == "True") View.VISIBLE else View.GONE
            }

        }
    }

    val withdrawTypeAdapter: BaseQuickAdapter<WithDrawType, BaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<WithDrawType, BaseViewHolder>(R.layout.item_withdrawtype) {

            override fun convert(holder: BaseViewHolder, info: WithDrawType) {
                holder.getView<View>(R.id.rootView).isSelected = (typeSelect == holder.bindingAdapterPosition)
                // Only "Weixin" and "Alipay" set text and icon; any other type leaves whatever the
                // recycled view last showed.
                if (info.type == "Weixin") {
                    val tv = holder.getView<TextView>(R.id.tv)
                    tv.text = "微信"
                    val drawable = tv.resources.getDrawable(R.mipmap.icon_wechat, null)
                    // setCompoundDrawables draws using the drawable's own bounds, so without
                    // setBounds the icon would have no size.
                    drawable.setBounds(0, 0, dp2px(24), dp2px(24))
                    tv.setCompoundDrawables(drawable, null, null, null)
                } else if (info.type == "Alipay") {
                    val tv = holder.getView<TextView>(R.id.tv)
                    tv.text = "支付宝"
                    val drawable = tv.resources.getDrawable(R.mipmap.icon_alipay, null)
                    drawable.setBounds(0, 0, dp2px(24), dp2px(24))
                    tv.setCompoundDrawables(drawable, null, null, null)
                }
                // The auth marker is shown unless bind is exactly "True".
                holder.getView<View>(R.id.iv_auth).visibility =
                    if (info.bind == "True") View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Resolved by router path and cast with as?, so it is null when the route is missing or has
     * another type, and the WeChat auth call below is then skipped.
     */
    private val wxService by lazy {
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_withdraw
    }

    override fun initEvents(rootView: View) {
        // Marked selected on start; nothing in this class toggles or reads it afterwards.
        requireView().findViewById<ImageView>(R.id.iv_agreement).isSelected = true
        requireView().findViewById<TextView>(R.id.tv_withdraw)?.onClickNew {
            // Three outcomes: bound and authorized submits the withdrawal, bound but not
            // authorized offers real-name verification, and unbound (or no item at typeSelect)
            // offers binding.
            if (withdrawTypeAdapter.getItemOrNull(typeSelect)?.bind == "True") {
                if (withdrawTypeAdapter.getItemOrNull(typeSelect)?.authorized == "True") {
                    val withdrawBeanTpl =
                        withdrawAdapter.getItemOrNull(currentSelect) ?: return@onClickNew
                    val withdrawType =
                        withdrawTypeAdapter.getItemOrNull(typeSelect) ?: return@onClickNew
                    // Sends the template's tplId and the channel's type string; the result is
                    // handled inside WithDrawModel.
                    actViewModel.doWithDraw(
                        withdrawBeanTpl.tplId,
                        withdrawType.type
                    )
                } else {
                    //未实名认证
                    val dialog = MyAlertDialog(requireActivity())
                    // The first callback only closes the dialog; the second also opens the
                    // "RealName" touch target.
                    dialog.showAlertWithOKAndCancel(
                        withdrawTypeAdapter.getItemOrNull(typeSelect)?.errorContent ?: "实名",
                        MyAlertDialog.MyDialogCallback({
                            dialog.dismiss()
                        }, {
                            dialog.dismiss()
                            AppHelper.openTouch("RealName")
                        }),
                        withdrawTypeAdapter.getItemOrNull(typeSelect)?.errorTitle ?: "", "去实名"
                    )
                }
            } else {
                //未绑定
                val errorTitle = withdrawTypeAdapter.getItemOrNull(typeSelect)?.errorTitle ?: ""
                val dialog = MyAlertDialog(requireActivity())
                dialog.showAlertWithOKAndCancel(
                    withdrawTypeAdapter.getItemOrNull(typeSelect)?.errorContent ?: "绑定",
                    MyAlertDialog.MyDialogCallback({
                        dialog.dismiss()
                    }, {
                        // The flow follows the selected type: Weixin starts WeChat auth and any
                        // other type asks for Alipay auth info.
                        if (withdrawTypeAdapter.getItemOrNull(typeSelect)?.type == "Weixin") {
                            wxService?.weiXinAuth(requireActivity())
                        } else {
                            // The answer comes back through the aliPayAuth observer set up in
                            // initViews.
                            userBindViewModel.getAliPayAuthInfo()
                        }
                        dialog.dismiss()
                    }),
                    errorTitle, "去绑定"
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tv_service).onClickNew {
            val activity = requireActivity()
            // Nothing opens when the list has not loaded or has no customerUrl.
            actViewModel.withDrawBeanList.value?.customerUrl?.let {
                WebActivity.startWeb(activity, it)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_withdrawrecord).onClickNew {
            val post =
                ARouter.getInstance().build("/core/activity/ExchangeDetailActivity")//提现明细
            val bundle = Bundle()
            // ExchangeDetailActivity reads the value 1 under the key "TYPE".
            bundle.putInt("TYPE", 1)
            post.with(bundle).navigation()

        }
        requireView().findViewById<TextView>(R.id.tv_incomedetail).onClickNew {
            ARouter.getInstance().build("/core/activity/IncomeDetailActivity")//收益明细页
                .navigation()

        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroy; without registration neither receiveWeiXinCode nor
        // receiveAliCode would be called.
        EventBus.getDefault().register(this)
        // Attaches the list observer, which fills both adapters once data arrives.
        initViewModel()
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(
            GridLayoutInnerSpaceItemDecoration(dp2px(16f))
        )

        // Stores the tapped index, then rebinds every row so convert recomputes each highlight.
        withdrawAdapter.setOnItemClickListener { _, _, position ->
            currentSelect = position
            withdrawAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = withdrawAdapter

        requireView().findViewById<RecyclerView>(R.id.rv_type).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rv_type).addItemDecoration(
            GridLayoutInnerSpaceItemDecoration(dp2px(16f))
        )

        withdrawTypeAdapter.setOnItemClickListener { _, _, position ->
            typeSelect = position
            withdrawTypeAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<RecyclerView>(R.id.rv_type).adapter = withdrawTypeAdapter
        // On success it refreshes the user info and reloads the withdrawal list, so the channel's
        // bind flag updates and the next tap can go ahead.
        userBindViewModel.bindWinXinData.observe(this) {
            if (it.state == NetStateType.SUCCESS) {
                ToastUtils.show("绑定微信成功")
                userBindViewModel.queryInfo(QueryType.REFRESH)
                actViewModel.queryWithDrawList()
            } else if (it.state == NetStateType.ERROR) {
                logger.info("绑定微信报错")
                ToastUtils.show(it.error?.busiMessage.toString())
            }
        }
        //请求支付宝授权信息
        userBindViewModel.aliPayAuth.observe(this) {
            if (it.state == NetStateType.SUCCESS) {
                // The auth string from the server starts the Alipay SDK flow; its code comes back
                // as an AliAuthCodeEvent.
                val info = it.requireT()
                logger.info("获取后台支付宝授权信息成功 开始发起授权")
                AliPayManager.aliAuth(requireActivity(), info.authInfo)
            } else if (it.state == NetStateType.ERROR) {
                ToastUtils.show(it.error?.busiMessage.toString())
            }
        }
        //绑定支付宝
        userBindViewModel.bindAliData.observe(this) {
            if (it.state == NetStateType.SUCCESS) {
                ToastUtils.show("绑定支付宝成功")
                userBindViewModel.queryInfo(QueryType.REFRESH)
                actViewModel.queryWithDrawList()
            } else if (it.state == NetStateType.ERROR) {
                logger.info("绑定支付宝报错")
                ToastUtils.show(it.error?.busiMessage.toString())
            }
        }
    }

    /**
     * Public entry point that reloads the list, the same way the first lazy load does.
     */
    fun onRefresh() {
        actViewModel.queryWithDrawList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWeiXinCode(event: WeiXinCodeEvent) {
        logger.info("收到微信授权code")
        // The bind result reaches the bindWinXinData observer above.
        userBindViewModel.bindWinXin(event.code)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAliCode(event: AliAuthCodeEvent) {
        logger.info("收到支付宝授权code")
        // The bind result reaches the bindAliData observer above.
        userBindViewModel.bindAliPay(event.code)
    }

    /**
     * First load, once the fragment becomes visible; the result flows through withDrawBeanList
     * into initViewModel's observer.
     */
    override fun lazyLoadData() {
        actViewModel.queryWithDrawList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initViewModel() {
        actViewModel.withDrawBeanList.observe(this) {
            // setList replaces the data but leaves currentSelect and typeSelect as they were.
            withdrawAdapter.setList(it.tplList)
            withdrawTypeAdapter.setList(it.typeList)
            requireView().findViewById<TextView>(R.id.tv_tip).text = it.withdrawTips
            requireView().findViewById<TextView>(R.id.tv_control).text = it.protocolName
            // The listener is set again on every emission, so it always opens the latest
            // protocolUrl; it uses the top activity from ActivityUtils, not this fragment's
            // activity.
            requireView().findViewById<TextView>(R.id.tv_control).setOnClickListener { _ ->
                val activity = ActivityUtils.getTopActivity()
                WebActivity.startWeb(activity, it.protocolUrl)
            }
        }
    }
}
