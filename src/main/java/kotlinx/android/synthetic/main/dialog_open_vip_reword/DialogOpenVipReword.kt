/*
 * Looks up views of the dialog's layout from the fragment's root. requireView() throws
 * IllegalStateException before onCreateView or after the view is destroyed.
 */
package kotlinx.android.synthetic.main.dialog_open_vip_reword

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bralatia.xiangmi.common.R
import com.facebook.drawee.view.SimpleDraweeView

// The views of layout dialog_open_vip_reword that its fragment names (the synthetic accessors, by hand).
val Fragment.iv_open_vip: View get() = requireView().findViewById(R.id.iv_open_vip)
/**
 * These ids come from the common module's R, not the app's.
 */
val Fragment.iv_vip_left: SimpleDraweeView get() = requireView().findViewById(R.id.iv_vip_left)
val Fragment.iv_vip_right: SimpleDraweeView get() = requireView().findViewById(R.id.iv_vip_right)
val Fragment.iv_vip_add: View get() = requireView().findViewById(R.id.iv_vip_add)
val Fragment.tv_left: TextView get() = requireView().findViewById(R.id.tv_left)
val Fragment.tv_right: TextView get() = requireView().findViewById(R.id.tv_right)
/**
 * The dialog_pay_new and frag_fastreply packages declare iv_cancel too.
 */
val Fragment.iv_cancel: View get() = requireView().findViewById(R.id.iv_cancel)
