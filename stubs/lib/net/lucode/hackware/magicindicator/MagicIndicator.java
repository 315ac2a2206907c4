// Stands in for MagicIndicator's (com.github.hackware1993:MagicIndicator) MagicIndicator: the view that hosts a
// navigator and hands it the pager's scroll events.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) navigator.onPageScrolled(position, positionOffset);
    }

    /**
     * Scrolls to offset 0 instead of the library's onPageSelected call.
     */
    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageScrolled(position, 0f);
    }

    /**
     * Ignored; the library forwards it to the navigator.
     */
    public void onPageScrollStateChanged(int state) {
    }
}
