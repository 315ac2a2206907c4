/*
 * Lays one full-size, centred text over a page's content to name its state, with an optional icon
 * above it. showLoading, showEmpty and showError all go through state(), which sets the text, icon
 * and click handler and then shows the view; showSuccess only hides it.
 */
package com.bralatia.xiangmi.widgets.statepage

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show

/** A page's state over its content: loading, empty, error (tap to retry), or gone when the content shows. */
class StatePageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val text = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun state(message: String, @DrawableRes icon: Int = 0, retry: (() -> Unit)? = null) {
        text.text = message
        // An icon of 0 sets no top drawable, which clears an icon left by an earlier state.
        text.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        // Clearing the listener keeps a retry handler from an earlier error from firing on the
        // loading or empty page.
        if (retry == null) setOnClickListener(null) else onClickNew { retry() }
        show()
    }

    fun showLoading() = state("加载中...")

    fun showSuccess() = hide()

    fun showEmpty(isFull: Boolean = false, @DrawableRes icon: Int = 0, message: String = "暂无数据") = state(message, icon)

    fun showError(isEmpty: Boolean = false, onRetry: (() -> Unit)? = null) = state("加载失败，点击重试", retry = onRetry)
}
