// The views of layout fragment_onekeygreet, as the gone Kotlin Android Extensions named them.
package kotlinx.android.synthetic.main.fragment_onekeygreet

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R

val Fragment.tv_greet: TextView get() = requireView().findViewById(R.id.tv_greet)
val Fragment.rv: RecyclerView get() = requireView().findViewById(R.id.rv)
val Fragment.v_greet: View get() = requireView().findViewById(R.id.v_greet)
val Fragment.iv_close: View get() = requireView().findViewById(R.id.iv_close)
