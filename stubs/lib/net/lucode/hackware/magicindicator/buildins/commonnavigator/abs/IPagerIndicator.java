// Stands in for MagicIndicator's IPagerIndicator: the mark under the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The pager is at [position] plus [offset] of the next page; [titles] are the laid-out title views. */
    void onPageScrolled(List<View> titles, int position, float offset);
}
