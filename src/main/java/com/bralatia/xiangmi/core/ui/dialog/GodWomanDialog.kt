/*
 * Renders a bottom-anchored dialog with two switchable panels: an exposure panel with online and
 * social task lists, and a sign-in panel with a seven-day reward strip and an income list. All
 * data comes from a SignViewModel scoped to the host activity. initViews registers LiveData
 * observers before it fires getGreetHomeInfo, so the loaded results reach them. The sign data is
 * fetched only when the panel toggle first selects the income panel while its list is empty. A
 * successful sign rewrites the cached signData and reposts it, so the same signData observer
 * redraws the strip. onDestroy posts null to the three observed LiveData so that a later instance
 * sharing the view model does not replay old values.
 */
package com.bralatia.xiangmi.core.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.beans.OnlineTask
import com.bralatia.xiangmi.bean.beans.ProfitInfos
import com.bralatia.xiangmi.bean.beans.SocialTask
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.viewmodel.SignViewModel
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.ScreenUtils
import com.bralatia.xiangmi.utils.ToastUtils

class GodWomanDialog : BaseDialogFragment() {

    companion object {
        /**
         * Builds the dialog with an empty argument bundle; nothing in this class reads arguments,
         * so all state arrives through the view model.
         */
        fun newInstance(): GodWomanDialog {
            val bundle = Bundle()
            return GodWomanDialog().apply { arguments = bundle }
        }
    }

    /**
     * Scoped to the host activity, so other screens in that activity see the same LiveData and any
     * value they post. This is also why onDestroy clears the LiveData it observes.
     */
    private val mViewModel: SignViewModel by activityViewModels()

    /**
     * Makes a TextView scroll its text as a marquee on one line. The marquee runs only while the
     * view is selected or focused, so both are set. A repeat limit of -1 makes it scroll without
     * stopping.
     */
    fun setSingleRow(textView: TextView) {
        textView.isSelected = true
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.MARQUEE
        textView.marqueeRepeatLimit = -1
        textView.isFocusable = true
        textView.isFocusableInTouchMode = true
        textView.requestFocus()
        textView.requestFocusFromTouch()
    }

    override fun getLayoutId(): Int = R.layout.layout_dialog_god_woman

    /**
     * Online task strip, laid out horizontally in initViews. Each cell has a left and a right
     * connector image. A connector is drawn selected when the task it leads into is finished.
     */
    private val adapter: BaseQuickAdapter<OnlineTask, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<OnlineTask, BaseViewHolder>(R.layout.item_online_task) {
            override fun convert(holder: BaseViewHolder, item: OnlineTask) {
                // The first cell has no predecessor, so its left connector is made INVISIBLE. Its
                // space stays in the layout, so the first cell keeps the same width as the others.
                if (holder.layoutPosition == 0) {
                    holder.getView<ImageView>(R.id.iv_gress_left).visibility = View.INVISIBLE
                } else {
                    show(holder.getView<ImageView>(R.id.iv_gress_left))
                }
                // The left connector reflects whether this task is finished, the last one's too.
                holder.getView<ImageView>(R.id.iv_gress_left).isSelected =
                    adapter.data[holder.layoutPosition].taskStatus == "Finished"
                // The last cell has no successor, so its right connector is hidden. For statuses
                // [Finished, Finished, Incomplete]: cell 0 has its left connector invisible and
                // its right one selected. Cell 1 has both connectors, the left selected and the
                // right not. Cell 2 shows only an unselected left connector.
                if (holder.layoutPosition == adapter.data.size-1) {
                    hide(holder.getView<ImageView>(R.id.iv_gress))
                } else {
                    show(holder.getView<ImageView>(R.id.iv_gress))
                    // The right connector reflects whether the next task is finished.
                    holder.getView<ImageView>(R.id.iv_gress).isSelected =
                        adapter.data[holder.layoutPosition+1].taskStatus == "Finished"
                }
                // Concatenates exposureTime with a unit suffix, so the value is shown as the item
                // provides it.
                holder.getView<TextView>(R.id.tv_online_time).text = item.exposureTime + "分钟"
                holder.getView<TextView>(R.id.tv_content).text = item.taskDesc
                holder.getView<ImageView>(R.id.iv_online).isSelected = item.taskStatus == "Finished"
                // Both branches set the text color and the trailing drawable. Recycled holders
                // keep whatever the previous item set, so clearing the drawable in the else branch
                // stops a check mark from staying on an unfinished task.
                if (item.taskStatus == "Finished") {
                    holder.getView<TextView>(R.id.tv_content)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.online_check_right, 0)
                    holder.getView<TextView>(R.id.tv_content).setTextColor(resources.getColor(R.color.text_01))
                } else {
                    holder.getView<TextView>(R.id.tv_content).setTextColor(resources.getColor(R.color.text_03))
                    holder.getView<TextView>(R.id.tv_content).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

        }
    }

    /**
     * Vertical list of social tasks. Each row shows the description, an exposure label built from
     * exposureTime, and a completion image that is selected only when taskStatus is "Finished".
     */
    private val otherAdapter by lazy {
        object : BaseQuickAdapter<SocialTask, BaseViewHolder>(R.layout.item_other_task) {
            override fun convert(holder: BaseViewHolder, item: SocialTask) {
                holder.getView<TextView>(R.id.tv_task).text = item.taskDesc
                holder.getView<TextView>(R.id.tv_content1).text = "超级曝光" + item.exposureTime + "分钟"
                holder.getView<ImageView>(R.id.iv_complete).isSelected = item.taskStatus == "Finished"
            }

        }
    }

    /**
     * Vertical income milestone list. Each row shows an award and the profit threshold that earns
     * it. Its completion image is selected when status is "Finished".
     */
    private val incomeAdapter by lazy {
        object : BaseQuickAdapter<ProfitInfos, BaseViewHolder>(R.layout.item_other_income) {
            override fun convert(holder: BaseViewHolder, item: ProfitInfos) {
                // The top separator is hidden on the first row only, so separators appear only
                // between rows.
                if (holder.layoutPosition == 0) {
                    hide(holder.getView<TextView>(R.id.tv_levetop))
                } else {
                    show(holder.getView<TextView>(R.id.tv_levetop))
                }
                holder.getView<TextView>(R.id.tv_price).text = item.award + "元"
                holder.getView<TextView>(R.id.tv_task).text = "今日社交收益达到" + item.profit + "元"
                holder.getView<ImageView>(R.id.iv_complete).isSelected = item.status == "Finished"
            }
        }
    }

    /**
     * Last signStatus received from signData. The iv_sign click handler branches on it. It stays
     * empty until signData first arrives, so a tap before that falls through to the final toast
     * branch.
     */
    var sign_status = ""
    var list: List<String> = ArrayList()
    override fun initViews() {
        // Three separate layout managers are needed, because a RecyclerView cannot share one. The
        // online strip scrolls horizontally and the other two lists scroll vertically.
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView_online).layoutManager = linearLayoutManager
        val otherTaskLayoutManager= LinearLayoutManager(requireContext())
        otherTaskLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView_other_task).layoutManager = otherTaskLayoutManager
        val incomeLayoutManager = LinearLayoutManager(requireContext())
        incomeLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView_income).layoutManager = incomeLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView_online).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView_other_task).adapter = otherAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView_income).adapter = incomeAdapter
        // Runs after a sign request succeeds. A null value, such as the one posted in onDestroy,
        // is ignored.
        mViewModel.sign.observe(this@GodWomanDialog, {
            it ?: return@observe
            ToastUtils.show("签到成功")
            try {
                // Changes the cached signData in place and then reposts the same object, so the
                // signData observer below redraws the whole sign panel. index counts from 1: an
                // index of "3" marks signInfos[2] as finished.
                mViewModel.signData.value?.signStatus="Singed"
                mViewModel.signData.value?.signInfos?.get(it.index.toInt()-1)?.status = "Finished"
                mViewModel.signData.postValue(mViewModel.signData.value)
            } catch (e:Exception) {}
        })
        // Fills the exposure panel: title, description, background image and the marquee label.
        // "Super" picks the selected background, and any other exposureType value, including null,
        // picks the unselected one.
        mViewModel.hotTextData.observe(this@GodWomanDialog, {
            it ?: return@observe
            requireView().findViewById<TextView>(R.id.tv_command).text = it.exposureTitle
            requireView().findViewById<TextView>(R.id.tv_bg_data).text = it.exposureText
            if(it.exposureType=="Super"){
                requireView().findViewById<ImageView>(R.id.iv_woman_bg)
                    .setImageResource(R.mipmap.icon_woman_bg_select)
                requireView().findViewById<TextView>(R.id.tv_woman_bg).text = "  超级曝光中...         "
            }
            else{
                requireView().findViewById<ImageView>(R.id.iv_woman_bg)
                    .setImageResource(R.mipmap.icon_woman_bg_unselect)
                requireView().findViewById<TextView>(R.id.tv_woman_bg).text = "  普通曝光中...         "
            }
            // Restarts the marquee after the label text changes. The iv_god_top handler
            // re-requests focus for this same view.
            setSingleRow(requireView().findViewById(R.id.tv_woman_bg))

            // setList replaces each adapter's data, so a repeated emission redraws the lists
            // instead of appending to them.
            adapter.setList(it.onlineTask)
            otherAdapter.setList(it.socialTask)
        })
        // Any error emission, including a null one, switches the sign panel to its empty state. It
        // hides the income block and the sign strip and shows cl_empty.
        mViewModel.signDataError.observe(this@GodWomanDialog,{
            hide(requireView().findViewById<LinearLayout>(R.id.ll_me_income))
            hide(requireView().findViewById<ConstraintLayout>(R.id.cl_sign))
            show(requireView().findViewById<ConstraintLayout>(R.id.cl_empty))
        })
        // Redraws the sign panel from one snapshot. It runs on a load, and again after a
        // successful sign reposts the cached value.
        mViewModel.signData.observe(this@GodWomanDialog,{
            it ?: return@observe
            // The income block is visible only when profitInfos has at least one entry. The same
            // size test below decides whether the ended state shows cl_empty or an enlarged list.
            if(it.profitInfos.size == 0) {
                hide(requireView().findViewById<LinearLayout>(R.id.ll_me_income))
            } else{
                show(requireView().findViewById<LinearLayout>(R.id.ll_me_income))
            }
            incomeAdapter.setList(it.profitInfos)
            requireView().findViewById<TextView>(R.id.tv_income).text="我的今日社交收益："+it.totalProfit+"元"
            // Cached for the iv_sign click handler, which cannot read the LiveData value safely
            // between emissions.
            sign_status = it.signStatus
            // Three sign states share two sizes. "Singed" and "CanSign" show the sign strip and
            // give the income block 334dp, with a 200dp list. They differ only in the button
            // image.
            if (it.signStatus == "Singed") {
                show(requireView().findViewById<ConstraintLayout>(R.id.cl_sign))
                requireView().findViewById<ImageView>(R.id.iv_sign).setImageResource(R.mipmap.bt_signed)
                var params = requireView().findViewById<LinearLayout>(R.id.ll_me_income).layoutParams
                params.height = dp2px(334)
                requireView().findViewById<LinearLayout>(R.id.ll_me_income).layoutParams = params
                var params2 = requireView().findViewById<RecyclerView>(R.id.recyclerView_income).layoutParams
                params2.height = dp2px(200)
                requireView().findViewById<RecyclerView>(R.id.recyclerView_income).layoutParams = params2
            } else if(it.signStatus == "CanSign"){
                show(requireView().findViewById<ConstraintLayout>(R.id.cl_sign))
                requireView().findViewById<ImageView>(R.id.iv_sign).setImageResource(R.mipmap.bt_sign)
                var params = requireView().findViewById<LinearLayout>(R.id.ll_me_income).layoutParams
                params.height = dp2px(334)
                requireView().findViewById<LinearLayout>(R.id.ll_me_income).layoutParams = params
                var params2 = requireView().findViewById<RecyclerView>(R.id.recyclerView_income).layoutParams
                params2.height = dp2px(200)
                requireView().findViewById<RecyclerView>(R.id.recyclerView_income).layoutParams = params2
            } else {
                requireView().findViewById<ImageView>(R.id.iv_sign).setImageResource(R.mipmap.bt_sign_end)
                hide(requireView().findViewById<ConstraintLayout>(R.id.cl_sign))
                if (it.profitInfos.size == 0) {
                    show(requireView().findViewById<ConstraintLayout>(R.id.cl_empty))
                }else{
                    var params = requireView().findViewById<LinearLayout>(R.id.ll_me_income).layoutParams
                    params.height = dp2px(700)
                    requireView().findViewById<LinearLayout>(R.id.ll_me_income).layoutParams = params
                    var params2 = requireView().findViewById<RecyclerView>(R.id.recyclerView_income).layoutParams
                    params2.height = dp2px(600)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView_income).layoutParams = params2
                }
            }
            // getOrNull lets signInfos hold fewer than seven entries. A missing day gets null
            // text, and its status check below falls through to the final else branch.
            requireView().findViewById<TextView>(R.id.tv_sign_coin_1).text=it.signInfos.getOrNull(0)?.money
            requireView().findViewById<TextView>(R.id.tv_sign_coin_2).text=it.signInfos.getOrNull(1)?.money
            requireView().findViewById<TextView>(R.id.tv_sign_coin_3).text=it.signInfos.getOrNull(2)?.money
            requireView().findViewById<TextView>(R.id.tv_sign_coin_4).text=it.signInfos.getOrNull(3)?.money
            requireView().findViewById<TextView>(R.id.tv_sign_coin_5).text=it.signInfos.getOrNull(4)?.money
            requireView().findViewById<TextView>(R.id.tv_sign_coin_6).text=it.signInfos.getOrNull(5)?.money
            requireView().findViewById<TextView>(R.id.tv_sign_coin_7).text=it.signInfos.getOrNull(6)?.money
            // Each of the seven day slots follows the same three-way rule. "Finished" gives a
            // highlighted background, highlighted text and the signed icon. "Incomplete" gives a
            // plain background, grey text and the not-signed icon. Any other status, or a missing
            // entry, gives the highlighted look with the sign icon.
            if (it.signInfos.getOrNull(0)?.status == "Finished"){
                requireView().findViewById<ImageView>(R.id.iv_bg_red_1).isSelected=true
                requireView().findViewById<TextView>(R.id.tv_sign_coin_1).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_1).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_sign_1).setImageResource(R.mipmap.icon_signed)
            }else if(it.signInfos.getOrNull(0)?.status == "Incomplete"){
                requireView().findViewById<ImageView>(R.id.iv_bg_red_1).isSelected=false
                requireView().findViewById<TextView>(R.id.tv_sign_coin_1).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<TextView>(R.id.tv_discoin_1).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<ImageView>(R.id.iv_sign_1).setImageResource(R.mipmap.icon_nosign)
            }else{
                requireView().findViewById<TextView>(R.id.tv_sign_coin_1).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_1).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_1).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_1).setImageResource(R.mipmap.icon_sign)
            }
            // Day 2 uses the same rule as day 1, with index 1 mapped to the views suffixed _2.
            if (it.signInfos.getOrNull(1)?.status == "Finished"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_2).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_2).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_2).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_2).setImageResource(R.mipmap.icon_signed)
            }else if(it.signInfos.getOrNull(1)?.status == "Incomplete"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_2).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<TextView>(R.id.tv_discoin_2).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_2).isSelected=false
                requireView().findViewById<ImageView>(R.id.iv_sign_2).setImageResource(R.mipmap.icon_nosign)
            }else{
                requireView().findViewById<TextView>(R.id.tv_sign_coin_2).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_2).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_2).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_2).setImageResource(R.mipmap.icon_sign)
            }
            // Day 3 follows the same rule, with index 2 mapped to the views suffixed _3.
            if (it.signInfos.getOrNull(2)?.status == "Finished"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_3).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_3).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_3).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_3).setImageResource(R.mipmap.icon_signed)
            }else if(it.signInfos.getOrNull(2)?.status == "Incomplete"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_3).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<TextView>(R.id.tv_discoin_3).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_3).isSelected=false
                requireView().findViewById<ImageView>(R.id.iv_sign_3).setImageResource(R.mipmap.icon_nosign)
            }else{
                requireView().findViewById<TextView>(R.id.tv_sign_coin_3).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_3).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_3).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_3).setImageResource(R.mipmap.icon_sign)
            }
            // Day 4 follows the same rule, with index 3 mapped to the views suffixed _4.
            if (it.signInfos.getOrNull(3)?.status == "Finished"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_4).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_4).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_4).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_4).setImageResource(R.mipmap.icon_signed)
            }else if(it.signInfos.getOrNull(3)?.status == "Incomplete"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_4).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<TextView>(R.id.tv_discoin_4).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_4).isSelected=false
                requireView().findViewById<ImageView>(R.id.iv_sign_4).setImageResource(R.mipmap.icon_nosign)
            }else{
                requireView().findViewById<TextView>(R.id.tv_sign_coin_4).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_4).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_4).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_4).setImageResource(R.mipmap.icon_sign)
            }
            // Day 5 follows the same rule, with index 4 mapped to the views suffixed _5.
            if (it.signInfos.getOrNull(4)?.status == "Finished"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_5).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_5).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_5).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_5).setImageResource(R.mipmap.icon_signed)
            }else if(it.signInfos.getOrNull(4)?.status == "Incomplete"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_5).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<TextView>(R.id.tv_discoin_5).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_5).isSelected=false
                requireView().findViewById<ImageView>(R.id.iv_sign_5).setImageResource(R.mipmap.icon_nosign)
            }else{
                requireView().findViewById<TextView>(R.id.tv_sign_coin_5).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_5).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_5).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_5).setImageResource(R.mipmap.icon_sign)
            }
            // Day 6 follows the same rule, with index 5 mapped to the views suffixed _6.
            if (it.signInfos.getOrNull(5)?.status == "Finished"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_6).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_6).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_6).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_6).setImageResource(R.mipmap.icon_signed)
            }else if(it.signInfos.getOrNull(5)?.status == "Incomplete"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_6).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<TextView>(R.id.tv_discoin_6).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_6).isSelected=false
                requireView().findViewById<ImageView>(R.id.iv_sign_6).setImageResource(R.mipmap.icon_nosign)
            }else{
                requireView().findViewById<TextView>(R.id.tv_sign_coin_6).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_6).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_6).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_6).setImageResource(R.mipmap.icon_sign)
            }
            // Day 7 follows the same rule, with index 6 mapped to the views suffixed _7. Entries
            // past index 6 are never shown.
            if (it.signInfos.getOrNull(6)?.status == "Finished"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_7).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_7).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_7).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_7).setImageResource(R.mipmap.icon_signed)
            }else if(it.signInfos.getOrNull(6)?.status == "Incomplete"){
                requireView().findViewById<TextView>(R.id.tv_sign_coin_7).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<TextView>(R.id.tv_discoin_7).setTextColor(resources.getColor(R.color.F606060))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_7).isSelected=false
                requireView().findViewById<ImageView>(R.id.iv_sign_7).setImageResource(R.mipmap.icon_nosign)
            }else{
                requireView().findViewById<TextView>(R.id.tv_sign_coin_7).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<TextView>(R.id.tv_discoin_7).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                requireView().findViewById<ImageView>(R.id.iv_bg_red_7).isSelected=true
                requireView().findViewById<ImageView>(R.id.iv_sign_7).setImageResource(R.mipmap.icon_sign)
            }
        })
        // Bottom paddings depend on the smaller screen dimension
        val minValue = ScreenUtils.screenHeight.coerceAtMost(ScreenUtils.screenWidth)
        // The thresholds compare raw screen dimensions, while the paddings are in dp. On a
        // 1080x2340 screen the smaller side is 1080, so the last branch applies: 34dp below the
        // income list and 28dp below the social list. On a 1440-wide screen the income padding
        // drops to 14dp and the social padding rises to 30dp.
        if (minValue>=1440){
            requireView().findViewById<RecyclerView>(R.id.recyclerView_income).setPadding(0, 0, 0, dp2px(14))
            requireView().findViewById<RecyclerView>(R.id.recyclerView_other_task).setPadding(0, 0, 0, dp2px(30))
        }else if(minValue>=1260){
            requireView().findViewById<RecyclerView>(R.id.recyclerView_income).setPadding(0, 0, 0, dp2px(34))
            requireView().findViewById<RecyclerView>(R.id.recyclerView_other_task).setPadding(0, 0, 0, dp2px(28))
        }else{
            requireView().findViewById<RecyclerView>(R.id.recyclerView_other_task).setPadding(0, 0, 0, dp2px(28))
            requireView().findViewById<RecyclerView>(R.id.recyclerView_income).setPadding(0, 0, 0, dp2px(34))
        }
        // Called only after every observer is registered, so the exposure data it loads reaches
        // hotTextData's observer while this dialog is shown.
        mViewModel.getGreetHomeInfo()
        // The tap acts on the status cached from the latest signData. Only "CanSign" sends a sign
        // request. "Singed" shows an already-signed toast, and any other value, including the
        // initial empty string, shows a not-available toast.
        requireView().findViewById<ImageView>(R.id.iv_sign).onClickNew {
            if (sign_status == "Singed") {
                ToastUtils.show("您已经签到过了,请勿重复签到!")
            }else if (sign_status == "CanSign"){
                // The result arrives through the sign observer above. That observer updates
                // signData locally, so sign_status changes only after its repost is delivered.
                mViewModel.OpSign()
            } else {
                ToastUtils.show("暂时无法签到了哦~")
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_close).onClickNew {
            dismiss()
        }
        // Toggles between the two panels. The selected state of iv_god_top is the only record of
        // which panel is showing. Selected shows cl_my_god and hides cl_my_bg; unselected does the
        // opposite.
        requireView().findViewById<ImageView>(R.id.iv_god_top).onClickNew {
            requireView().findViewById<ImageView>(R.id.iv_god_top).isSelected = !requireView().findViewById<ImageView>(R.id.iv_god_top).isSelected
            // Gives focus back to the marquee label so it keeps scrolling after the tap on the
            // toggle.
            requireView().findViewById<TextView>(R.id.tv_woman_bg).requestFocus()
            if (requireView().findViewById<ImageView>(R.id.iv_god_top).isSelected) {
                // Sign data is requested only when the income list is empty. Later toggles reuse
                // what is already loaded, while a panel whose last load gave no income entries
                // asks again.
                if(incomeAdapter.data.isNullOrEmpty())
                    mViewModel.getSignData()
                show(requireView().findViewById<ConstraintLayout>(R.id.cl_my_god))
                hide(requireView().findViewById<ConstraintLayout>(R.id.cl_my_bg))
            }else{
                hide(requireView().findViewById<ConstraintLayout>(R.id.cl_my_god))
                show(requireView().findViewById<ConstraintLayout>(R.id.cl_my_bg))
            }
        }
    }

    /**
     * Anchors the dialog to the bottom of the window with a height that wraps its content. The
     * meaning of the remaining arguments depends on setDialogSize in the base class.
     */
    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM, 0, WindowManager.LayoutParams.WRAP_CONTENT,0)
    }

    /**
     * The view model outlives this dialog because it is scoped to the activity. Posting null keeps
     * a later dialog from replaying the old values when it subscribes, and the observers' null
     * guards turn those nulls into no-ops. postValue delivers asynchronously on the main thread,
     * so the clear lands after this call returns.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel.sign.postValue(null)
        mViewModel.hotTextData.postValue(null)
        mViewModel.signData.postValue(null)
    }

    /**
     * Adds nothing beyond the superclass behavior.
     */
    override fun onResume() {
        super.onResume()
    }
}
