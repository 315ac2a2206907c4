/*
 * Binds withdrawal-history rows in a BaseQuickAdapter list that has the library's load-more
 * support. convert fills each row's status, time and amount from its bean, and the
 * ChildOnItemClick callback is implemented with an empty body.
 */
package com.bralatia.xiangmi.core.ui.withdraw

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangmi.bean.beans.WithDrawHistoryBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.interfaces.ChildOnItemClick

class WithdrawHistoryAdapter :
    BaseQuickAdapter<WithDrawHistoryBean, BaseViewHolder>(R.layout.item_withdrawhistory),
    LoadMoreModule,ChildOnItemClick {
    override fun convert(holder: BaseViewHolder, item: WithDrawHistoryBean) {
        // tv_cash shows the status text and tv_coin shows realMoney as text, so a realMoney of
        // 10.0 prints as 10.0.
        holder.getView<TextView>(R.id.tv_cash).text = item.statusText
        holder.getView<TextView>(R.id.tv_time).text = item.time
        holder.getView<TextView>(R.id.tv_coin).text = item.realMoney.toString()

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // A history row has nothing more to open.
    }

}
