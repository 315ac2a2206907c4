/*
 * Pages through a list of VipPrivilege items in a ViewPager2, each page showing a picture, a name
 * and a description, and starts at the position given to newInstance. Both values travel in the
 * arguments bundle under "list" and "position", so they outlive a recreation of the dialog.
 */
package com.bralatia.xiangmi.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.beans.VipPrivilege
import com.bralatia.xiangmi.suger.loadImage
import com.bralatia.xiangmi.suger.onClickNew
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/** The VIP privileges, one a page, opened at the one tapped. */
class VipQyFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_vip_privilege

    override fun initViews() {
        // A missing list gives an empty pager rather than a crash.
        val list = requireArguments().getParcelableArrayList<VipPrivilege>("list").orEmpty()
        requireView().findViewById<ViewPager2>(R.id.vp_privilege).run {
            // The list is copied because the adapter takes a MutableList that it may change.
            adapter = object : BaseQuickAdapter<VipPrivilege, BaseViewHolder>(R.layout.item_vip_privilege_page, list.toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: VipPrivilege) {
                    holder.getView<SimpleDraweeView>(R.id.iv_privilege).loadImage(item.pic)
                    holder.setText(R.id.tv_privilege_name, item.name).setText(R.id.tv_privilege_desc, item.desc)
                }
            }
            // Jumps without animation, and ViewPager2 clamps the index: position 5 with three
            // items opens on the last page, and a missing position opens the first.
            setCurrentItem(requireArguments().getInt("position"), false)
        }
        requireView().findViewById<View>(R.id.tv_privilege_close).onClickNew { dismiss() }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 40, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        fun newInstance(list: ArrayList<VipPrivilege>, position: Int) = VipQyFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("list", list)
                putInt("position", position)
            }
        }
    }
}
