/*
 * Shows a dialog for tuning beauty effects. A horizontal tab row picks a category, a second row
 * lists that category's items, and a seek bar sets the strength of the selected item. All data
 * lives in the activity-scoped BeautySettingViewModel: tab clicks swap the item list, while item
 * clicks and slider moves call the view model and then redraw the item adapter. The item adapter's
 * convert pass records the current tab and item beans and shows or hides the seek bar and zr/lj
 * labels, so those shared views follow whichever item is bound as selected. Sticker items are
 * downloaded on first use, and in preview mode saving or pressing Back finishes the host activity.
 */
package com.bralatia.xiangmi.core.ui.call.beauty

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangmi.agora.BeautyItemBean
import com.bralatia.xiangmi.agora.BeautyItemBean.Companion.NONE
import com.bralatia.xiangmi.agora.effects.view.StickerState
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.constant.ViewOperators
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.call.beauty.BeautySettingViewModel.Companion.BASIC
import com.bralatia.xiangmi.core.ui.call.beauty.BeautySettingViewModel.Companion.FILTER
import com.bralatia.xiangmi.core.ui.call.beauty.BeautySettingViewModel.Companion.LJ
import com.bralatia.xiangmi.core.ui.call.beauty.BeautySettingViewModel.Companion.SHAPE
import com.bralatia.xiangmi.core.ui.call.beauty.BeautySettingViewModel.Companion.STICKER
import com.bralatia.xiangmi.core.ui.call.beauty.BeautySettingViewModel.Companion.STYLE
import com.bralatia.xiangmi.core.ui.call.beauty.BeautySettingViewModel.Companion.ZR
import com.bralatia.xiangmi.core.widgets.faceunity.DiscreteSeekBar
import com.bralatia.xiangmi.net.download.DownloadListener
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.setViewBgDrawable
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.DownloadUtils
import com.bralatia.xiangmi.utils.GlobalUtils
import com.bralatia.xiangmi.utils.ToastUtils
import com.trello.rxlifecycle4.android.lifecycle.kotlin.bindUntilEvent
import org.jetbrains.anko.textColor

/**
 * Implements DialogInterface.OnKeyListener so the dialog can hand its key events to onKey, which
 * happens only in preview mode.
 */
class BeautySettingDialogFragment : BaseDialogFragment(),DialogInterface.OnKeyListener {

    /**
     * activityViewModels scopes the view model to the host activity, so the fragment and its
     * activity share one instance and its state outlives a dismissed dialog.
     */
    private val mViewModel:BeautySettingViewModel by activityViewModels()

    override fun getLayoutId() = R.layout.dialog_beauty_setting

    /**
     * Set from the Beauty_Preview argument in initViews and false when that argument is absent. It
     * switches the key handling in onStart and what the save button does.
     */
    private var preview=false
    /**
     * In preview mode the window is made not focusable, keys are routed to onKey and outside
     * touches no longer cancel the dialog. The dim amount is cleared in every mode so the content
     * behind stays undimmed; if there is no dialog or window, that step is skipped.
     */
    override fun onStart() {
        super.onStart()
        if (preview){
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            dialog?.setOnKeyListener(this)
            dialog?.setCanceledOnTouchOutside(false)
        }
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.dimAmount = 0f
        window.attributes = lp
    }

    /**
     * Highlights the tab at mCurTabPosition. While binding that row it also stores the tab's bean
     * in mCurTabBeautyBean, whose beautyType the rest of the fragment reads to decide how item
     * clicks and slider moves are handled.
     */
    private val tabAdapter = object : BaseQuickAdapter<BeautyItemBean, BaseViewHolder>(R.layout.item_beauty_tab_list) {

        // Starts at 0, so the first tab counts as selected until a tab click calls setTabType. The
        // caller must then rebind the tabs for mCurTabBeautyBean and the highlight to follow.
        private var mCurTabPosition = 0
        fun setTabType(position:Int){
            this.mCurTabPosition = position
        }
        fun getTabPosition() = mCurTabPosition

        override fun convert(helper: BaseViewHolder, item: BeautyItemBean) {
            val tabTitle = helper.getView<TextView>(R.id.tv_tab_title)
            tabTitle.text = item.title

            // isSel is rewritten on every bind, so only the bean bound at the current position
            // stays flagged as selected.
            if (mCurTabPosition == helper.adapterPosition) {
                item.isSel = true
                tabTitle.textColor = GlobalUtils.getColor(R.color.app_main)
                // Updated only while this row is being bound, not at click time, so it changes
                // when the tab list is redrawn.
                mCurTabBeautyBean = item
            } else {
                item.isSel = false
                tabTitle.textColor = GlobalUtils.getColor(R.color.black_c5)
            }
        }
    }

    /**
     * The last item bound with isSel true. The slider listener and the zr/lj clicks write into it;
     * while it is null, slider changes are ignored.
     */
    internal var mCurBeautyBean :BeautyItemBean?=null
    internal var mCurTabBeautyBean :BeautyItemBean?=null
    /**
     * Besides drawing a row, binding the selected item also drives views outside the list through
     * requireView(): the seek bar container, the zr/lj labels and the seek bar progress. It can
     * therefore only bind while the fragment view exists.
     */
    internal val itemAdapter = object :
        BaseQuickAdapter<BeautyItemBean, BaseViewHolder>(R.layout.item_beauty_list) {
        override fun convert(helper: BaseViewHolder, item: BeautyItemBean) {
            // Sticker rows show the download indicators by state: NORMAL shows normalState,
            // LOADING shows the loading container with downloadingState activated, DONE shows
            // neither. Any other state leaves the visibility as it was.
            if (item.sticker){
                when(item.state){
                    StickerState.NORMAL_STATE->{
                        helper.setVisible(R.id.normalState,true)
                            .setVisible(R.id.loadingStateParent,false)
                    }
                    StickerState.DONE_STATE->{
                        helper.setVisible(R.id.normalState,false)
                            .setVisible(R.id.loadingStateParent,false)
                    }
                    StickerState.LOADING_STATE->{
                        helper.setVisible(R.id.normalState,false)
                            .setVisible(R.id.loadingStateParent,true)
                        helper.getView<ImageView>(R.id.downloadingState).isActivated=true
                    }
                    else -> {}
                }
                helper.setVisible(R.id.tv_value,false)
            }else{
                helper.setVisible(R.id.normalState,false)
                    .setVisible(R.id.loadingStateParent,false)
                    .setVisible(R.id.tv_value,true)
            }
            helper.setText(R.id.tv_title, item.title)
            val ivBg = helper.getView<ImageView>(R.id.iv_bg_icon)
            // Hidden first so a recycled row does not keep an old background. It is shown again
            // only for a selected non-NONE item on the STYLE, STICKER or FILTER tab, so BASIC and
            // SHAPE items never show it.
            ivBg.hide()

            helper.setImageResource(R.id.iv_icon, item.imageId)
            if (item.isSel) {
                mCurBeautyBean=item
                if (mCurTabBeautyBean?.beautyType == STYLE && item.beautyType != NONE) {
                    ivBg.show()
                } else if (mCurTabBeautyBean?.beautyType == STICKER && item.beautyType != NONE) {
                    ivBg.show()
                } else if (mCurTabBeautyBean?.beautyType == FILTER && item.beautyType != NONE) {
                    ivBg.show()
                }
                // The sticker tab and the NONE item have no adjustable value, so the seek
                // bar and the zr/lj labels are hidden.
                if (mCurTabBeautyBean?.beautyType == STICKER|| item.beautyType== NONE) {   //贴纸 隐藏进度条
                    requireView().findViewById<TextView>(R.id.tv_zr).hide()
                    requireView().findViewById<TextView>(R.id.tv_lj).hide()
                    requireView().findViewById<LinearLayout>(R.id.ll_beauty_seek_bar_root).hide()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_beauty_seek_bar_root).show()
                    // Only the style tab shows the zr/lj switch. The other tabs hide it so
                    // it does not stay visible from an earlier tab.
                    if (mCurTabBeautyBean?.beautyType == STYLE) {   //风格 显示自然 和 靓颜
                        requireView().findViewById<TextView>(R.id.tv_zr).show()
                        requireView().findViewById<TextView>(R.id.tv_lj).show()
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_zr).hide()
                        requireView().findViewById<TextView>(R.id.tv_lj).hide()
                    }
                }

                helper.getView<ImageView>(R.id.iv_icon).isSelected = true
                helper.setTextColor(R.id.tv_title, GlobalUtils.getColor(R.color.app_main))

                helper.getView<TextView>(R.id.tv_value).isSelected = true
                helper.setTextColor(R.id.tv_value, GlobalUtils.getColor(R.color.app_main))

                //进度条
                requireView().findViewById<TextView>(R.id.tv_zr).isSelected = item.zrSel
                requireView().findViewById<TextView>(R.id.tv_lj).isSelected = item.ljSel
                val dsbSeekBar = requireView().findViewById<DiscreteSeekBar>(R.id.dsb_beauty_seek_bar)
                // Priority is ljSel, then zrSel, then proValue, with a null proValue giving 0. For
                // example, ljSel true with ljValue 40 and zrValue 60 puts the bar at 40.
                val progress = if (item.ljSel) {    //靓颜
                    requireView().findViewById<TextView>(R.id.tv_lj).isSelected=true
                    item.ljValue
                } else if (item.zrSel) {
                    requireView().findViewById<TextView>(R.id.tv_zr).isSelected=true
                    item.zrValue
                } else {
                    item.proValue?: 0
                }
                dsbSeekBar.progress = progress
            } else {
                helper.getView<ImageView>(R.id.iv_icon).isSelected = false

                helper.getView<TextView>(R.id.tv_value).isSelected = false

                helper.setTextColor(R.id.tv_title, GlobalUtils.getColor(R.color.black_999))
                helper.setTextColor(R.id.tv_value, GlobalUtils.getColor(R.color.black_999))
            }

            // Runs after the sticker branch above, so a non-null proValue makes tv_value visible
            // on any row, including sticker rows.
            if (item.proValue != null) {
                helper.setVisible(R.id.tv_value, true)
                helper.setText(R.id.tv_value, (item.proValue?:0).toString())
            } else {
                helper.setGone(R.id.tv_value, true)
            }

            // The NONE item never shows a number, even when proValue is set.
            if (item.beautyType==NONE){
                helper.setGone(R.id.tv_value, true)
            }
        }
    }

    /**
     * In the shown code these three fields are only cleared, all together, by the iv_filter_back
     * click.
     */
    private var mFirstFilterType = 0

    // 下方参数列表是否某个参数的子列表
    private var mIsSecondFilter = false

    //选择子滤镜时，保存第二层列表用于回退使用
    private var mSecondFilterParams: ArrayList<BeautyItemBean>? = null

    private var mIsTouchProgress = false

    /**
     * Styles the backgrounds, fills the tab row from getBeautyTabParams and fills the item row
     * from getBeautyFengGeParams, the same list the tab click handler loads for position 0. It
     * then wires the listeners and starts observing the view model.
     */
    override fun initViews() {
        preview=arguments?.getBoolean("Beauty_Preview")?:false
        requireView().findViewById<TextView>(R.id.tv_beauty_save).setViewBgDrawable("#D9000000",18, ViewOperators.NONE)
        requireView().findViewById<TextView>(R.id.tv_beauty_reset).setViewBgDrawable("#D9000000",18, ViewOperators.NONE)
        requireView().findViewById<LinearLayout>(R.id.ll_beauty_seek_bar_root).setViewBgDrawable("#D9000000",15, ViewOperators.NONE)
        requireView().findViewById<LinearLayout>(R.id.ll_beauty_item_root).setViewBgDrawable("#E6000000",10, ViewOperators.TOP)

        requireView().findViewById<RecyclerView>(R.id.rv_tab_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_tab_list).adapter = tabAdapter
        tabAdapter.setList(mViewModel.getBeautyTabParams())
        requireView().findViewById<RecyclerView>(R.id.rv_detail_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_detail_list).adapter = itemAdapter
        itemAdapter.setList(mViewModel.getBeautyFengGeParams())

        prepareEvents()

        // When the view model posts true on the notify flag, the item list is redrawn so that
        // changes made there show up. The observer is tied to the fragment's own lifecycle.
        mViewModel.getNotifyFlag().observe(this) {
            if (it==true){
                itemAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun configDialog() {
        setDialogSize(80,-1,280)
    }

    /**
     * Each handler changes the current bean or the view model and then redraws the item adapter,
     * and the convert pass syncs the seek bar and labels from the beans.
     */
    private fun prepareEvents() {
        // The two flags are kept mutually exclusive. After the redraw the seek bar jumps to
        // zrValue, following the priority in convert. If mCurBeautyBean is null, no flag changes
        // and only the redraw happens.
        requireView().findViewById<TextView>(R.id.tv_zr).onClickNew {
            mCurBeautyBean?.zrSel=true
            mCurBeautyBean?.ljSel=false
            itemAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.tv_lj).onClickNew {
            mCurBeautyBean?.zrSel=false
            mCurBeautyBean?.ljSel=true
            itemAdapter.notifyDataSetChanged()
        }
        // The view model resets the values on the preprocessor, and the redraw reloads the seek
        // bar from the updated beans.
        requireView().findViewById<TextView>(R.id.tv_beauty_reset).onClickNew {
            mViewModel.resetBeauty(mViewModel. preprocessorSenseTime)
            itemAdapter.notifyDataSetChanged()
        }
        // Nothing is written here, because every change already went to the view model as it was
        // made. Save only shows a toast and closes: it finishes the activity in preview mode and
        // otherwise dismisses the dialog.
        requireView().findViewById<TextView>(R.id.tv_beauty_save).onClickNew {
            ToastUtils.show("美颜设置成功")
            if (preview){
                requireActivity().finish()
            }else{
                dismiss()
            }
        }
        // Hides the back arrow and filter name and clears the sub-list state. The item list itself
        // is left as it is.
        requireView().findViewById<ImageView>(R.id.iv_filter_back).onClickNew {         //点击返回
            requireView().findViewById<ImageView>(R.id.iv_filter_back).hide()
            requireView().findViewById<TextView>(R.id.tv_filter_name).hide()
            mFirstFilterType = 0
            mIsSecondFilter = false
            mSecondFilterParams = null
        }

        requireView().findViewById<DiscreteSeekBar>(R.id.dsb_beauty_seek_bar).setOnProgressChangeListener(
            object : DiscreteSeekBar.OnProgressChangeListener {
                // realValue scales the raw value into a fraction: with min 0 and value 50 it is
                // 0.5; with min -50 and value 0 it is also 0.5. The label shows the raw value.
                // What happens next depends on the current tab type, and the sticker tab or any
                // other type writes nothing.
                override fun onProgressChanged(
                    seekBar: DiscreteSeekBar,
                    value: Int,
                    fromUser: Boolean
                ) {
                    if (mCurBeautyBean == null) {
                        return
                    }
                    val realValue = (value - seekBar.min) * 1.0f / 100
                    requireView().findViewById<TextView>(R.id.tv_beauty_value).text=value.toString()

                    when (mCurTabBeautyBean?.beautyType) {
                        FILTER -> {
                            // On the filter tab, the item's beautyType is passed as the filter to
                            // update, together with both the scaled and raw values.
                            mViewModel.clickFilterItem(mViewModel.preprocessorSenseTime,mCurBeautyBean?.beautyType?:0, false, realValue,value)
                            // Any exception thrown by the redraw is swallowed, so a value that was
                            // already sent to the view model is not undone.
                            try {
                                itemAdapter.notifyDataSetChanged()
                            } catch (e: Exception) {

                            }
                        }
                        STYLE -> {
                            // On the style tab the slider edits whichever side is selected: LJ for
                            // lj, ZR for zr. If neither is selected, nothing is written.
                            if (mCurBeautyBean?.ljSel == true) {
                                mViewModel.updateFengGe(mViewModel.preprocessorSenseTime, LJ, realValue,value)
                            } else if (mCurBeautyBean?.zrSel == true) {
                                mViewModel.updateFengGe(mViewModel. preprocessorSenseTime, ZR, realValue,value)
                            }
                            try {
                                itemAdapter.notifyDataSetChanged()
                            } catch (e: Exception) {

                            }
                        }
                        BASIC, SHAPE->{
                            // Passes the tab type, the item's beautyMode and beautyModeValue, both
                            // forms of the value, and whether a finger is currently on the bar.
                            mViewModel.clickBeautyItem(mViewModel.preprocessorSenseTime,mCurTabBeautyBean?.beautyType?:0,mCurBeautyBean?.beautyMode?:0,mCurBeautyBean?.beautyModeValue,realValue,value,mIsTouchProgress)
                            try {
                                itemAdapter.notifyDataSetChanged()
                            } catch (e: Exception) {

                            }
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {
                    // Stays true between touch start and touch stop, and is read by the BASIC/SHAPE
                    // branch above.
                    mIsTouchProgress = true
                }

                override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {
                    mIsTouchProgress = false
                }
            }
        )

        // Clicking the tab that is already selected does nothing. Otherwise the seek bar and zr/lj
        // labels are hidden first, and convert shows them again if the new list's selected item
        // needs them. Lists are chosen by position, so every position from 4 on loads the sticker
        // list.
        tabAdapter.setOnItemClickListener { _, view, position ->

            if (tabAdapter.getTabPosition() == position) return@setOnItemClickListener

            requireView().findViewById<TextView>(R.id.tv_zr).hide()
            requireView().findViewById<TextView>(R.id.tv_lj).hide()
            requireView().findViewById<LinearLayout>(R.id.ll_beauty_seek_bar_root).hide()
            tabAdapter.setTabType(position)
            when (position) {
                0 -> itemAdapter.setList(mViewModel.getBeautyFengGeParams())
                1 -> itemAdapter.setList(mViewModel.getBeautyBasicParams())
                2 -> itemAdapter.setList(mViewModel.getBeautyTypeParams())
                3 -> itemAdapter.setList(mViewModel.getBeautyFilterPortraitParams())
                else -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_beauty_seek_bar_root).hide()
                    itemAdapter.setList(mViewModel.getBeautyStickerParams())
                }
            }
            // Rebinding the tabs moves the highlight and updates mCurTabBeautyBean to the new
            // position.
            tabAdapter.notifyDataSetChanged()
        }
        // Ignores clicks on positions without an item and on an item that is already selected.
        // Nothing here sets isSel; the final redraw shows whatever selection the beans hold after
        // the view model call.
        itemAdapter.setOnItemClickListener { adapter, view, position ->
            val currentItem = itemAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            if (currentItem.isSel) return@setOnItemClickListener
            if (mCurTabBeautyBean?.beautyType == FILTER) {
                // Applies the filter at its stored strength: proValue 70 sends 0.7 and 70, and a
                // null proValue sends 0.
                mViewModel.clickFilterItem(mViewModel.preprocessorSenseTime,currentItem.beautyType, false, (currentItem.proValue?:0)*1.0f/100,currentItem.proValue?:0)
            } else if (mCurTabBeautyBean?.beautyType == STYLE) {    //风格
                // A newly picked style starts on the lj side, so the slider then edits LJ until
                // tv_zr is clicked.
                currentItem.ljSel = true
                currentItem.zrSel = false
                mViewModel.setAllBeauty(currentItem.beautyType,mViewModel.preprocessorSenseTime,true)
            }
            else if (mCurTabBeautyBean?.beautyType == STICKER) {
                // Called before the download state is checked, so it also runs for a sticker that
                // is not yet downloaded. After a successful download it is called again if the
                // item is still selected.
                mViewModel.clickStickerItem(mViewModel.preprocessorSenseTime,currentItem.beautyType)
                when(currentItem.state){
                    StickerState.DONE_STATE->{
                        Unit
                    }
                    StickerState.NORMAL_STATE->{
                        // A NORMAL item with a blank remotePath starts no download. A LOADING item
                        // falls to the else branch, which returns before the final redraw, so
                        // repeated clicks during a download have no further effect.
                        if (!currentItem.remotePath.isNullOrBlank()) {
                            val remotePath=currentItem.remotePath!!
                            // Set before the request starts so the next redraw shows the loading
                            // indicator and repeated clicks hit the LOADING branch.
                            currentItem.state=StickerState.LOADING_STATE
                            // Keeps the leading slash: a remotePath ending in /a/b.zip gives
                            // /b.zip, which is appended to the sticker folder under the app's
                            // external files directory.
                            val name = remotePath.substring(remotePath.lastIndexOf("/"))
                            // The listener callbacks are empty; the result arrives only through
                            // the returned observable.
                            val observable =
                                DownloadUtils("https://cdn.example/", object : DownloadListener {
                                    override fun onProgress(progress: Int) {
                                    }

                                    override fun onStartDownload() {

                                    }

                                    override fun onFinishDownload() {
                                    }

                                    override fun onFail(errorInfo: String) {

                                    }

                                }
                                ).download(
                                    currentItem.remotePath,
                                    requireContext().getExternalFilesDir(null)
                                        .toString() + "/sticker", name
                                )
                            // The subscription ends when the fragment is destroyed. A true result
                            // marks the sticker DONE and reapplies it if it is still selected. A
                            // false result resets it to NORMAL so a later click can try again.
                            observable?.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                                ?.subscribe({
                                    if (it){
                                        logger.info("下载成功")
                                        currentItem.state=StickerState.DONE_STATE
                                        if (currentItem.isSel){
                                            mViewModel.clickStickerItem(mViewModel.preprocessorSenseTime,currentItem.beautyType)
                                        }
                                    }else{
                                        currentItem.state=StickerState.NORMAL_STATE
                                    }
                                    itemAdapter.notifyDataSetChanged()
                                }, {
                                    // An error also lets a later click try again.
                                    currentItem.state=StickerState.NORMAL_STATE
                                    itemAdapter.notifyDataSetChanged()
                                })
                        }
                    }
                    else -> return@setOnItemClickListener
                }
            }
            else if (mCurTabBeautyBean != null) {
                // Any other tab with a known type, such as BASIC or SHAPE, applies the clicked
                // item's mode with a value of 0f.
                mViewModel.clickBeautyItem(mViewModel.preprocessorSenseTime,mCurTabBeautyBean?.beautyType?:0,currentItem.beautyMode,currentItem.beautyModeValue,0f)
            }
            // Also reached by the DONE branch, so clicking an already downloaded sticker redraws
            // the list after clickStickerItem.
            itemAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Stores the preview flag under the Beauty_Preview key that initViews reads back.
         */
        fun newInstance(preview:Boolean): BeautySettingDialogFragment {
            val fragment = BeautySettingDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("Beauty_Preview", preview)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Used only in preview mode, where onStart sets it as the dialog's key listener. Back finishes
     * the host activity and reports the event as handled; any other key is passed on unhandled
     * after being logged.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?):Boolean {
        logger.info("Message keyCode = $keyCode")
        if (keyCode == KeyEvent.KEYCODE_BACK){
            requireActivity().finish()
            return true
        }
        return false
    }


}
