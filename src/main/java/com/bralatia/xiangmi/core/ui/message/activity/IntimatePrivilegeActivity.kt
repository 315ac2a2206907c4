/*
 * Shows a dialog on the intimacy between the signed-in user and a target user: both avatars, days
 * together, current level, a progress bar, a timed boost note and a grid of level privileges.
 * newInstance puts the target avatar and a sameSex flag in the arguments, and initViews reads them
 * before wiring clicks, the grid and the observer. Each privateIntimateInfoData value from the
 * shared view model is drawn by showViewByData. The host registers Operate through setOperateCall
 * so the video and gift buttons can hand control back after the dialog closes.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.beans.IntimateBean
import com.bralatia.xiangmi.bean.beans.PrivateIntimateInfo
import com.bralatia.xiangmi.bean.beans.SingleIntimatePrivilege
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.adapter.IntimatePrivilegeAdapter
import com.bralatia.xiangmi.core.ui.dialog.CloseLevelFragment
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.setSourceKeynoteartHans
import com.bralatia.xiangmi.ui.web.WebActivity
import com.bralatia.xiangmi.utils.GlideUtil
import com.bralatia.xiangmi.utils.ScreenUtils
import com.bralatia.xiangmi.utils.SessionUtils
import kotlin.ranges.coerceAtMost

class IntimatePrivilegeActivity : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.act_intimate_privilege

    /**
     * One model shared through HuanViewModelManager, so the data shown here may be posted by code
     * outside this dialog.
     */
    private val huanViewModel = HuanViewModelManager.huanQueViewModel

    /**
     * Stays empty until initViews reads the argument, and loads into the left avatar on every data
     * update.
     */
    private var targetHeaderPic = ""
    private val mAdapter = IntimatePrivilegeAdapter()

    private var mSameSex = false

    /**
     * Arguments are read first and the grid is set up before observing, because showViewByData
     * needs the avatar, the adapter and the grid's layout manager.
     */
    override fun initViews() {
        targetHeaderPic = arguments?.getString("targetUserAvatar") ?: ""
        mSameSex = arguments?.getBoolean("sameSex", false) ?: false

        initEvents()
        initRecyclerView()
        initViewModel()
    }

    /**
     * While null, the video and gift buttons only close the dialog.
     */
    var mOperate: Operate? = null

    fun setOperateCall(mOperate: Operate) {
        this.mOperate = mOperate
    }

    interface Operate {
        fun openVideo()
        fun openGift()
    }

    /**
     * Picks sizes from the smaller screen side: 1440 x 3200 gives 1440 (> 1080), so the task panel
     * is 360dp and the dialog height is 650. 1080 x 2340 gives 1080, which is not above 1080, so
     * the values are 300dp and 520.
     */
    override fun configDialog() {
        val minSize = ScreenUtils.getScreenHeight().coerceAtMost(ScreenUtils.getScreenWidth())

        (requireView().findViewById<RelativeLayout>(R.id.rl_content).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            dp2px(10)
        // The margin was changed on the existing params object, so a new layout pass is requested
        // for it to take effect.
        requireView().findViewById<RelativeLayout>(R.id.rl_content).requestLayout()

        if (minSize > 1080) {
            val params = requireView().findViewById<LinearLayout>(R.id.ll_qm_task).layoutParams
            params.height = dp2px(360)
            requireView().findViewById<LinearLayout>(R.id.ll_qm_task).layoutParams = params
            setDialogSize(80, height = 650)
        } else {
            val params = requireView().findViewById<LinearLayout>(R.id.ll_qm_task).layoutParams
            params.height = dp2px(300)
            requireView().findViewById<LinearLayout>(R.id.ll_qm_task).layoutParams = params
            setDialogSize(80, height = 520)
        }

    }

    /**
     * The close icon, the root and ll_dismiss all close the dialog.
     */
    fun initEvents() {
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
        requireView().findViewById<ConstraintLayout>(R.id.fl_root).onClickNew {
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_dismiss).onClickNew {
            dismiss()
        }
        // Consumes clicks on the content so they don't dismiss the dialog
        requireView().findViewById<ConstraintLayout>(R.id.cl_top).onClickNew {
        }
        requireView().findViewById<ImageView>(R.id.iv_detail).onClickNew {
            WebActivity.startWeb(
                requireActivity(),
                "https://cdn.appvendor.example/web/app/intimate.jpg",
                "亲密说明"
            )
        }

        // Toggles the selected state and swaps the views: selected shows the task panel and hides
        // the privilege grid, unselected does the reverse.
        requireView().findViewById<ImageView>(R.id.iv_select).onClickNew {
            requireView().findViewById<ImageView>(R.id.iv_select).isSelected =
                !requireView().findViewById<ImageView>(R.id.iv_select).isSelected
            if (requireView().findViewById<ImageView>(R.id.iv_select).isSelected) {
                requireView().findViewById<LinearLayout>(R.id.ll_qm_task).show()
                requireView().findViewById<RecyclerView>(R.id.recycler_view).hide()
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_qm_task).hide()
                requireView().findViewById<RecyclerView>(R.id.recycler_view).show()
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_fun_1).onClickNew {
            dismiss()
        }

        // Dismisses first, then asks the host to open video, if a host is registered.
        requireView().findViewById<ImageView>(R.id.iv_fun_2).onClickNew {
            dismiss()
            mOperate?.openVideo()
        }

        // Same order as the video button, but asks the host to open gifts.
        requireView().findViewById<ImageView>(R.id.iv_fun_3).onClickNew {
            dismiss()
            mOperate?.openGift()
        }

    }

    private fun initViewModel() {
        // Tied to this fragment's lifecycle. Null values are skipped, so the last drawn state
        // stays on screen.
        huanViewModel.privateIntimateInfoData.observe(this) {
            it?.let { info ->
                showViewByData(info)
            }
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(requireActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        // Opens the level dialog only when the tapped item or the one before it has status
        // "Finish". At p = 0 there is no previous item, so only its own status counts. At p = 2
        // with item 1 "Finish", it opens even if item 2 is not finished.
        mAdapter.setOnItemClickListener { a, v, p ->
            val preStatus = if (p > 0) {
                (a.getItem(p - 1) as SingleIntimatePrivilege).status
            } else {
                null
            }
            val currentStatus = (a.getItem(p) as SingleIntimatePrivilege).status
            if (currentStatus == "Finish" || preStatus == "Finish") {
                show(
                    CloseLevelFragment.newInstance(
                        title = mAdapter.getItem(p).title,
                        needLevel = mAdapter.getItem(p).needExp,
                        message = mAdapter.getItem(p).detailPic
                    ),
                    requireActivity(),
                    "CloseLevelFragment"
                )
            }
        }
    }

    private fun showViewByData(it: PrivateIntimateInfo) {
        val cpInfoBean = it.cpInfo
        val mIntimate: IntimateBean = it.intimate
        val mSelfModelList: List<SingleIntimatePrivilege> = it.privilegeList
        val currentLevel: Int = it.intimate.intimateLevel


        // The level text gets this styling before its text is set below.
        requireView().findViewById<TextView>(R.id.tv_intimate_current_level).setSourceKeynoteartHans()


        requireView().findViewById<TextView>(R.id.tv_sx_day).text =
            it.intimate.days.toString() + "天"
        requireView().findViewById<TextView>(R.id.tv_intimate_current_level).text =
            "Lv. ${currentLevel}"

        // The boost row appears only for a positive remaining time. Nothing here hides it again
        // when a later update has no time left.
        if (it.seconds > 0L) {
            requireView().findViewById<RelativeLayout>(R.id.rl_inimation_mul).show()

            // Integer division truncates. 7300 s is 121 min, which gives 2 h and the hour text.
            // 3000 s is 0 h, so it falls back to 50 minutes. 45 s is 0 minutes and shows as 1
            // minute.
            val timeD: Long = it.seconds
            var timeH = timeD / 60L
            timeH /= 60L

            if (timeH >= 1L) {
                requireView().findViewById<TextView>(R.id.tv_inimation_mul).text =
                    timeH.toString() + "小时内亲密度增加提升" + it.incrPresent + "%"
            } else {
                timeH = timeD / 60L
                if (timeH == 0L) {
                    requireView().findViewById<TextView>(R.id.tv_inimation_mul).text =
                        "1分钟内亲密度增加提升" + it.incrPresent + "%"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_inimation_mul).text =
                        timeH.toString() + "分钟内亲密度增加提升" + it.incrPresent + "%"
                }
            }


        }

        GlideUtil.loadCircular(
            requireActivity(),
            targetHeaderPic,
            requireView().findViewById<ImageView>(R.id.sdv_left)
        )
        GlideUtil.loadCircular(
            requireActivity(),
            SessionUtils.headerPic,
            requireView().findViewById<ImageView>(R.id.sdv_right)
        )

        // Equal current and next levels mean the top level: the bar is full and both end labels
        // show the same level.
        if (mIntimate.nextIntimateLevel == mIntimate.intimateLevel) {
            requireView().findViewById<ProgressBar>(R.id.progress_level).progress = 100
            requireView().findViewById<TextView>(R.id.tv_start_level).text =
                "lv" + mIntimate.nextIntimateLevel

            requireView().findViewById<TextView>(R.id.tv_end_level).text =
                "lv" + mIntimate.nextIntimateLevel

            requireView().findViewById<TextView>(R.id.tv_next_intimate_Num).text =
                "(已达最大等级)"
            requireView().findViewById<TextView>(R.id.tv_intimate_exp).text =
                "当前亲密度:" + mIntimate.intimateNum
        } else {
            requireView().findViewById<TextView>(R.id.tv_intimate_exp).show()
            // Integer percent, so 150 of 400 gives 15000 / 400 = 37.
            requireView().findViewById<ProgressBar>(R.id.progress_level).progress =
                (mIntimate.intimateNum * 100 / mIntimate.nextIntimateNum)

            requireView().findViewById<TextView>(R.id.tv_start_level).text =
                "lv" + currentLevel

            // The end label is current level plus one, not nextIntimateLevel.
            requireView().findViewById<TextView>(R.id.tv_end_level).text =
                "lv" + (currentLevel + 1)

            requireView().findViewById<TextView>(R.id.tv_intimate_exp).text =
                "当前亲密度: " + mIntimate.intimateNum + "，" + "差" + (mIntimate.nextIntimateNum - mIntimate.intimateNum) + "亲密度升级"
        }
        // Replaces the grid contents on every update before the scroll target is found.
        mAdapter.setList(mSelfModelList)

        // Ends at the index of the last "DoComplete" item, or 0 if none has that status.
        var finishPosition = 0

        it.privilegeList.forEachIndexed { index, singleIntimatePrivilege ->
            if (singleIntimatePrivilege.status == "DoComplete") {
                finishPosition = index
            }
        }
        // The cast holds because GridLayoutManager extends LinearLayoutManager. Scrolling is
        // skipped for an empty list.
        if (it.privilegeList.isNotEmpty()) {
            (requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                finishPosition,
                0
            )
        }
    }

    companion object {
        /**
         * The argument keys here must match the ones read in initViews.
         */
        fun newInstance(targetUserAvatar: String, sameSex: Boolean = false): IntimatePrivilegeActivity {
            return IntimatePrivilegeActivity().apply {
                arguments = Bundle().apply {
                    putString("targetUserAvatar", targetUserAvatar)
                    putBoolean("sameSex", sameSex)
                }
            }
        }
    }

}
