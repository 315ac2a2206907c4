// Stands in for MagicIndicator's IPagerTitleView: a tab title that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** How far this title is selected: 1 selected, 0 not, between while the pager scrolls. */
    void onSelectedPercent(float percent);
}
