package kotlinx.android.synthetic.main.fragment_mine2

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner

// The views of layout fragment_mine2 that its fragment names (the synthetic accessors, by hand).
val Fragment.rv_sign_in: RecyclerView get() = requireView().findViewById(R.id.rv_sign_in)
val Fragment.ctl_sign_in: LinearLayout get() = requireView().findViewById(R.id.ctl_sign_in)
val Fragment.bannerAD: BGABanner get() = requireView().findViewById(R.id.bannerAD)
