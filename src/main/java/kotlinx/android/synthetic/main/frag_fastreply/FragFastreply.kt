// The views of layout frag_fastreply, as the gone Kotlin Android Extensions named them.
package kotlinx.android.synthetic.main.frag_fastreply

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bralatia.xiangmi.R
import net.lucode.hackware.magicindicator.MagicIndicator

val Fragment.vp: ViewPager2 get() = requireView().findViewById(R.id.vp)
val Fragment.tv_add: View get() = requireView().findViewById(R.id.tv_add)
val Fragment.iv_cancel: View get() = requireView().findViewById(R.id.iv_cancel)
val Fragment.magic_indicator: MagicIndicator get() = requireView().findViewById(R.id.magic_indicator)
