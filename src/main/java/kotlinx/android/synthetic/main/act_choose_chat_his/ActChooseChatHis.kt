// The views of layout act_choose_chat_his, as the gone Kotlin Android Extensions named them.
package kotlinx.android.synthetic.main.act_choose_chat_his

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Each getter searches the activity's view tree again on every read, and nothing is cached.
 */
val Activity.header_view: View get() = findViewById(R.id.header_view)
/**
 * The layout must declare this id as a Fresco SimpleDraweeView.
 */
val Activity.sdv_bg: SimpleDraweeView get() = findViewById(R.id.sdv_bg)
/**
 * act_visitor's package declares the same name, so a file imports only one of them.
 */
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val Activity.ivback: View get() = findViewById(R.id.ivback)
val Activity.tv_select_all: TextView get() = findViewById(R.id.tv_select_all)
val Activity.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
