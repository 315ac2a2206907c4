/*
 * Shows the users from the arguments bundle in a three-column grid, each with a tick that the user
 * can toggle. Each NearbyUserVo's own selected flag holds the selection: the click handler changes
 * it and the adapter draws from it. The confirm button sends the ticked users to the
 * activity-scoped ChatUpViewModel and then closes the dialog after half a second.
 */
package com.bralatia.xiangmi.core.ui.homepage

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.beans.NearbyUserVo
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.viewmodel.ChatUpViewModel
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.loadImage
import com.bralatia.xiangmi.suger.onAdapterChildClickNew
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.utils.GlobalUtils
import com.bralatia.xiangmi.widgets.recycler.decoration.SideAndBottomSpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_onekeygreet.*
import org.jetbrains.anko.textColor

/**
 * Callers go through newInstance, so the user list always arrives in the arguments bundle; the
 * public no-argument constructor lets the system recreate the dialog from those arguments.
 */
class OneKeyStrikeupFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(data: ArrayList<NearbyUserVo>): OneKeyStrikeupFragment {
            return OneKeyStrikeupFragment().apply {
                val bundle = Bundle()
                // This key must match the one read back in initViews, or the list arrives as null.
                bundle.putParcelableArrayList("OneKeyGreetOrStrikeup", data)
                arguments = bundle
            }
        }
    }

    var callback: View.OnClickListener? = null

    /**
     * activityViewModels scopes this ViewModel to the host activity, so the strike-up request is
     * handled there rather than in this short-lived dialog.
     */
    private val viewModel: ChatUpViewModel by activityViewModels()

    private val adapter = OneKeyGreetAdapter()

    override fun getLayoutId() = R.layout.fragment_onekeygreet

    override fun initViews() {
        val list: ArrayList<NearbyUserVo>? = arguments?.getParcelableArrayList<NearbyUserVo>("OneKeyGreetOrStrikeup")

        tv_greet.text = "一键搭讪"

        // Fires only for the avatar and tick views registered in the adapter. With two users
        // ticked, tapping one unticks it. With one ticked, tapping it shows the toast and leaves
        // it ticked.
        adapter.onAdapterChildClickNew { adapter, view, position ->
            val item = adapter?.data?.get(position) as NearbyUserVo
            val selected = adapter.data.filter { (it as NearbyUserVo).selected }
            // At least one user must stay selected
            if (selected.size <= 1 && item.selected) {
                Toast.makeText(requireActivity(), "最少选择一名用户", Toast.LENGTH_SHORT).show()
            } else {
                // Flips the flag on the shared item in place, so the confirm filter sees it
                // without copying state.
                item.selected = !item.selected
                adapter.notifyItemChanged(position)
            }
        }
        rv.layoutManager = GridLayoutManager(requireContext(), 3)
        (rv.itemAnimator as SimpleItemAnimator).run {
            // Turning off change animations stops the row from cross-fading each time
            // notifyItemChanged rebinds it.
            this.supportsChangeAnimations = false
        }
        rv.addItemDecoration(SideAndBottomSpaceItemDecoration(dp2px(15), dp2px(8)))

        rv.adapter = adapter
        adapter.setList(list)

        v_greet.onClickNew {
            // Takes the selection before the delayed dismiss, so it reflects the state at tap
            // time.
            val selectedUsers = adapter.data.filter { it.selected }
            it.postDelayed({
                // dismissAllowingStateLoss avoids the exception a plain dismiss would throw if the
                // activity saved its state during the 500 ms delay.
                this.dismissAllowingStateLoss()
            }, 500L)
            viewModel.onekeyStrikeup(selectedUsers)
        }

        iv_close.onClickNew {
            this.dismiss()
        }
        // Back and outside taps cannot close the dialog, so only the close icon or the confirm
        // button dismisses it.
        isCancelable = false
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 20, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun order(): Int {
        return 997
    }

    class OneKeyGreetAdapter:
        BaseQuickAdapter<NearbyUserVo, BaseViewHolder>(R.layout.item_onekeygreetuser) {
        init {
            // Taps on the nickname are ignored because only these two views report child clicks.
            addChildClickViewIds(R.id.iv_avatar, R.id.iv_selectstatus)
        }
        override fun convert(holder: BaseViewHolder, item: NearbyUserVo) {
            holder.getView<SimpleDraweeView>(R.id.iv_avatar).loadImage("${item.headPic}?!120",
                44f, 44f)
            holder.getView<TextView>(R.id.tv_nick).apply {
                text = item.nickname
                textColor = GlobalUtils.formatColor(item.nickColor, R.color.home_name_color)
            }
            // The icon reads the selected flag, which is why rebinding one position is enough to
            // show a toggle.
            holder.getView<ImageView>(R.id.iv_selectstatus).setImageResource(
                if (item.selected) R.mipmap.ic_onekeygreet_ticked else R.mipmap.ic_onekeygreet_notick
            )
        }
    }
}
