// Stands in for MagicIndicator's CommonNavigatorAdapter: the titles and the indicator of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /** A View that is an IPagerTitleView. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** A View that is an IPagerIndicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
