/*
 * Keeps the thumbnail list in step with the main banner pager: on each selection it marks one
 * picture selected, resubmits the list, scrolls to it and stops any video.
 */
package com.bralatia.xiangmi.core.ui.homepage

import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView

import com.bralatia.xiangmi.bean.beans.HomePagePicBean
import com.bralatia.xiangmi.core.R

public class BannerPageChangeListener(
    private val picList: List<HomePagePicBean>,
    private val activity: HomePageActivity
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        // Clearing every flag first leaves exactly one picture selected.
        picList.forEachIndexed { index, _ ->
            picList[index].selected = false
        }
        // Assumes the pager shows these same pictures in the same order, so position indexes
        // picList.
        picList[position].selected = true
        activity.mRecBannerAdapter.setList(picList)
        activity.findViewById<RecyclerView>(R.id.rv_banner).scrollToPosition(position)

        activity.stopPlayVideo()
    }
}
