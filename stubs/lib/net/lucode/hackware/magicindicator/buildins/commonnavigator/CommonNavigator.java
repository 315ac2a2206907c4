// Stands in for MagicIndicator's CommonNavigator: a scrolling row of the adapter's titles with its indicator
// drawn over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's, which is a FrameLayout holding a scroll view, this stub is the scroll view
 * itself.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout box;
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private int position;
    private float offset;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        box = new FrameLayout(context);
        titles = new LinearLayout(context);
        box.addView(titles, new FrameLayout.LayoutParams(-1, -1));
        addView(box, new LayoutParams(-2, -1));
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * The library's adapter can notify its navigator of changes; here the navigator's
     * notifyDataSetChanged must be called.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    /** Adjust mode: the titles share the width equally instead of scrolling. */
    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Where across the width the current title is scrolled to (0 left, 1 right). */
    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /** Builds the titles and the indicator again from the adapter. */
    public void notifyDataSetChanged() {
        titles.removeAllViews();
        if (indicator != null) box.removeView((View) indicator);
        indicator = null;
        if (adapter == null) return;
        setFillViewport(adjustMode);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, -1, 1f) : new LinearLayout.LayoutParams(-2, -1));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) box.addView((View) indicator, new FrameLayout.LayoutParams(-1, -1));
        position = Math.min(position, Math.max(0, titles.getChildCount() - 1));
        requestLayout();
    }

    public void onPageScrolled(int position, float offset) {
        this.position = position;
        this.offset = offset;
        List<View> views = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View title = titles.getChildAt(i);
            views.add(title);
            ((IPagerTitleView) title).onSelectedPercent(Math.max(0f, 1f - Math.abs(i - position - offset)));
        }
        if (indicator != null) indicator.onPageScrolled(views, position, offset);
        View current = titles.getChildAt(position);
        if (current != null && !adjustMode) {
            // Jumps straight to the spot with scrollTo; no smooth scroll as the library can do.
            scrollTo((int) (current.getLeft() + current.getWidth() / 2f - getWidth() * scrollPivotX), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The titles have their places now: put the indicator and the scroll where the pager is
        onPageScrolled(position, offset);
    }
}
