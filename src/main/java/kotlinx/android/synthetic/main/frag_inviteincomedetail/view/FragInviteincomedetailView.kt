// The views of layout frag_inviteincomedetail, as the gone Kotlin Android Extensions named them (on a View).
package kotlinx.android.synthetic.main.frag_inviteincomedetail.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R

/**
 * These are extensions on any View rather than a Fragment, so the search starts at the receiver.
 * Call them on the inflated root or on an ancestor of these ids; nothing is cached and no
 * lifecycle check is made.
 */
val View.rv: RecyclerView get() = findViewById(R.id.rv)
val View.rvtotal: RecyclerView get() = findViewById(R.id.rvtotal)
val View.tv_today: TextView get() = findViewById(R.id.tv_today)
val View.tv_accumulation: TextView get() = findViewById(R.id.tv_accumulation)
val View.tv_emptyaction: TextView get() = findViewById(R.id.tv_emptyaction)
val View.tv_awardToday: TextView get() = findViewById(R.id.tv_awardToday)
val View.tv_award_accumulation: TextView get() = findViewById(R.id.tv_award_accumulation)
/**
 * The names match frag_fastreplylist's, but the receiver is View, not Fragment.
 */
val View.group_content: View get() = findViewById(R.id.group_content)
val View.group_empty: View get() = findViewById(R.id.group_empty)
