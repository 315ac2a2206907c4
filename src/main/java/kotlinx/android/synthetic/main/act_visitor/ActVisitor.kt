// The views of layout act_visitor, as the gone Kotlin Android Extensions named them.
package kotlinx.android.synthetic.main.act_visitor

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.widgets.statepage.StatePageView

/**
 * Activity extensions that look each view up by id on every read, with no caching.
 */
val Activity.swiperefreshlayout: SwipeRefreshLayout get() = findViewById(R.id.swiperefreshlayout)
/**
 * The layout must declare this id as a StatePageView.
 */
val Activity.state_pager_view: StatePageView get() = findViewById(R.id.state_pager_view)
/**
 * Typed only as View, so callers get no widget-specific methods.
 */
val Activity.tv_js_visitor: View get() = findViewById(R.id.tv_js_visitor)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val Activity.cl_visitor: View get() = findViewById(R.id.cl_visitor)
