package com.bralatia.xiangmi.suger

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralatia.xiangmi.constant.ViewOperators
import com.chad.library.adapter.base.BaseQuickAdapter

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** Shown when [condition] holds, gone otherwise. */
fun View.showIf(condition: Boolean) {
    if (condition) show() else hide()
}

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

/** Shows [dialog] on [activity] under [tag]. */
fun show(dialog: DialogFragment, activity: FragmentActivity, tag: String) {
    dialog.show(activity.supportFragmentManager, tag)
}

/** Shows the dialog on [activity] under [tag]. */
@JvmName("showOn")
fun DialogFragment.show(activity: FragmentActivity, tag: String) = show(this, activity, tag)

/** A plain click. */
fun View.onClick(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

/** A click that ignores taps within 500 ms of the last one it took. */
fun View.onClickNew(block: (View) -> Unit) {
    setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            block(v ?: this@onClickNew)
        }
    })
}

@JvmName("onClickNewOf")
fun onClickNew(view: View, block: (View) -> Unit) = view.onClickNew(block)

/** An item click that ignores taps within 500 ms of the last one it took. */
fun BaseQuickAdapter<*, *>.onAdapterClickNew(block: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
    setOnItemClickListener(debounced(block))
}

/** An item-child click (the views the items register) that ignores taps within 500 ms of the last one it took. */
fun BaseQuickAdapter<*, *>.onAdapterChildClickNew(block: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
    val listener = debounced(block)
    setOnItemChildClickListener { adapter, view, position -> listener.onItemClick(adapter, view, position) }
}

private fun debounced(block: (BaseQuickAdapter<*, *>, View, Int) -> Unit) = object : NoDoubleAdapterClickListener() {
    override fun onNoDoubleAdapterChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        block(adapter, view, position)
    }
}

fun TextView.bold() {
    setTypeface(typeface, Typeface.BOLD)
}

/** A solid background of [color] ("#AARRGGBB" or "#RRGGBB") whose [corners] are rounded by [radiusDp]. */
fun View.setViewBgDrawable(color: String, radiusDp: Int, corners: ViewOperators) {
    val r = dp2pxf(radiusDp)
    background = GradientDrawable().apply {
        setColor(android.graphics.Color.parseColor(color))
        when (corners) {
            ViewOperators.NONE -> cornerRadius = r
            ViewOperators.TOP -> cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
        }
    }
}

/** A swipe has to travel [factor] times as far before the pager takes it, leaving short drags to the pages. */
fun ViewPager2.reduceDragSensitivity(factor: Int) {
    val recycler = ViewPager2::class.java.getDeclaredField("mRecyclerView").apply { isAccessible = true }.get(this)
    val slop = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
    slop.setInt(recycler, slop.getInt(recycler) * factor)
}
