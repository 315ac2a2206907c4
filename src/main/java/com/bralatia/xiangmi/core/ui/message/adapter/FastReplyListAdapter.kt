/*
 * Lists quick-reply entries with their content text. Taps on a row's delete icon are reported as
 * child clicks to the host.
 */
package com.bralatia.xiangmi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangmi.bean.beans.QuickReplyBean
import com.bralatia.xiangmi.core.R

class FastReplyListAdapter :
    BaseQuickAdapter<QuickReplyBean, BaseViewHolder>(R.layout.recycler_item_fast_reply_list) {

    init {
        addChildClickViewIds(R.id.iv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: QuickReplyBean) {

        // Only entries with a positive replyId show the delete icon. Otherwise the icon is made
        // invisible but keeps its space.
        holder.setVisible(R.id.iv_delete, item.replyId > 0)
        holder.setText(R.id.tv_content, item.content)

    }


}
