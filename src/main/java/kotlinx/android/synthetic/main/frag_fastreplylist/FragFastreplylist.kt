// The views of layout frag_fastreplylist, as the gone Kotlin Android Extensions named them.
package kotlinx.android.synthetic.main.frag_fastreplylist

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R

/**
 * Each read calls requireView(), so use these only while the fragment's view exists; each lookup
 * searches the tree again.
 */
val Fragment.rv: RecyclerView get() = requireView().findViewById(R.id.rv)
val Fragment.tv_empty: TextView get() = requireView().findViewById(R.id.tv_empty)
val Fragment.tv_emptyaction: TextView get() = requireView().findViewById(R.id.tv_emptyaction)
/**
 * Typed as plain View, so these ids may name any view class.
 */
val Fragment.group_content: View get() = requireView().findViewById(R.id.group_content)
val Fragment.group_empty: View get() = requireView().findViewById(R.id.group_empty)
