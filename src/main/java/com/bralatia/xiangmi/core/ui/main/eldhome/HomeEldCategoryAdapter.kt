/*
 * Binds each HomeFeatureBean to the row layout the caller chooses: the picture is loaded into
 * iv_feature at 40 by 40 and the name is set on tv_feature.
 */
package com.bralatia.xiangmi.core.ui.main.eldhome

import androidx.annotation.LayoutRes
import com.bralatia.xiangmi.bean.beans.HomeFeatureBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.suger.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/** The home tab's category entries: icon and name. */
class HomeEldCategoryAdapter(fragment: HomeEldFragment, @LayoutRes layoutResId: Int) :
    BaseQuickAdapter<HomeFeatureBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: HomeFeatureBean) {
        holder.getView<SimpleDraweeView>(R.id.iv_feature).loadImage(item.pic, 40f, 40f)
        holder.setText(R.id.tv_feature, item.name)
    }
}
