package kotlinx.android.synthetic.main.dialog_pay_new

import android.view.View
import androidx.fragment.app.Fragment
import com.bralatia.xiangmi.R

// The views of layout dialog_pay_new that its fragment names (the synthetic accessors, by hand).
val Fragment.iv_pay_wx: View get() = requireView().findViewById(R.id.iv_pay_wx)
val Fragment.iv_pay_zfb: View get() = requireView().findViewById(R.id.iv_pay_zfb)
val Fragment.iv_cancel: View get() = requireView().findViewById(R.id.iv_cancel)
