/*
 * Runs a face-based real-person check for the user through the Alipay ZIM face SDK. Tapping commit
 * while the agreement toggle is selected installs the SDK, reads its meta info and asks
 * RealPersonViewModel for a verification session. When realAuthZrInfoData delivers a non-empty
 * certifyId, SDK verification starts, and its callback sends that certifyId back through
 * getZRAutoResult. The realAuthZrInfoDataResult observer then shows a success toast and closes the
 * screen, or shows a failure toast and leaves the screen open.
 */
package com.bralatia.xiangmi.realname

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.alipay.face.api.ZIMResponse
import com.bralatia.xiangmi.base.BaseVMActivity
import com.bralatia.xiangmi.base.dialog.LoadingDialog
import com.bralatia.xiangmi.bean.forms.AliRealResultForm
import com.bralatia.xiangmi.interfaces.routerservice.IRealNameService
import com.bralatia.xiangmi.realname.net.viewModel.RealPersonViewModel
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.ui.dialog.UpdateHeaderTipsDialog
import com.bralatia.xiangmi.ui.web.WebActivity
import com.bralatia.xiangmi.utils.GlobalUtils
import com.bralatia.xiangmi.utils.PhotoPickerUtils
import com.bralatia.xiangmi.utils.StatusBarUtil
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.EditInfoViewModel
import com.tuowan.yeliao.realname.R

@Route(path = "/realname/activity/RealHeadActivity")
class RealHeadActivity : BaseVMActivity<RealPersonViewModel>() {


    private var mRealNameService: IRealNameService? = null
    private val mLoadingDialog by lazy { LoadingDialog(this) }
    private val mEditInfoViewModel by viewModels<EditInfoViewModel>()

    /**
     * Built on first access; its callback opens the avatar picker through PhotoPickerUtils.
     */
    private val mUpdateHeaderTipsDialog by lazy {
        UpdateHeaderTipsDialog {
            PhotoPickerUtils.pickerAvatarMode(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_realhead
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)


        mViewModel.realAuthZrInfoDataResult.observe(this) {
            if (it.result) {
                ToastUtils.show("真人认证成功")
                finish()
            } else {
                ToastUtils.show("真人认证失败")
            }
        }


        // An empty certifyId starts nothing, so no face verification runs and no result query is
        // sent.
        mViewModel.realAuthZrInfoData.observe(this) {
            if (it.certifyId.isNotEmpty()) {
                var zimFacade = ZIMFacadeBuilder.create(applicationContext);
                // The SDK response is not inspected here; whatever it reports, the outcome is
                // requested again by certifyId through the view model.
                zimFacade.verify(it.certifyId, false, null) { response: ZIMResponse? ->
                    getrealNameResult(it.certifyId)
                    true
                }
            }
        }


        findViewById<ImageView>(R.id.ivback).onClickNew {
            finish()
        }
        findViewById<TextView>(R.id.btnCommit).onClickNew {
            // The selected state of the agreement image serves as the consent flag. The SDK is
            // installed before its meta info is read and passed to getZRAuto.
            if (findViewById<ImageView>(R.id.iv_agreement).isSelected) {
                ZIMFacade.install(applicationContext);
                val metaInfos = ZIMFacade.getMetaInfos(this)
                mViewModel.getZRAuto(metaInfos)
            } else {
                ToastUtils.show("请同意真人协议后进行操作")
            }

        }
        findViewById<ImageView>(R.id.iv_agreement).onClickNew {
            // Each tap flips the selected state that the commit handler checks.
            findViewById<ImageView>(R.id.iv_agreement).isSelected = findViewById<ImageView>(R.id.iv_agreement).isSelected.not()
        }
        val agreementText = SpannableStringBuilder("我已阅读并同意阿里云采集我的面部信息并与头像对比， 详见《真人实名认证协议》")
        // Index 28 is the opening bracket 《 in this text, so the underlined clickable span covers
        // 《真人实名认证协议》 to the end and opens the agreement page.
        agreementText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.startWeb(this@RealHeadActivity, "https://cdn.example/web/rule/real_xm.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, 28, agreementText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The color span uses the same range, 28 to the end, so only the bracketed title is styled
        // as a link.
        agreementText.setSpan(
            ForegroundColorSpan(GlobalUtils.formatColor("#44B7FF")), 28, agreementText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        findViewById<TextView>(R.id.tv_agree).movementMethod = LinkMovementMethod.getInstance() //可点击
        findViewById<TextView>(R.id.tv_agree).text = agreementText
    }

    override fun onDestroy() {
        super.onDestroy()
        mRealNameService?.release()
    }

    /**
     * Wraps the certifyId in AliRealResultForm to request the verification outcome from the view
     * model.
     */
    private fun getrealNameResult(cid: String) {
        mViewModel.getZRAutoResult(AliRealResultForm(cid))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
