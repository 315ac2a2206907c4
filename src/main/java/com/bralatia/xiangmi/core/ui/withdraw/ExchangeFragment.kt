/*
 * Shows the exchange templates in a three-column grid, taken from the WithDrawModel shared with
 * the activity. It tracks one selected cell by position and sends that template's id to doExchange
 * when the exchange button is tapped. Data loads lazily through queryExchangeList, and one
 * observer fills both the grid and the coin balance.
 */
package com.bralatia.xiangmi.core.ui.withdraw

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.base.BaseLazyFragment
import com.bralatia.xiangmi.bean.beans.ExchangeBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.viewmodel.WithDrawModel
import com.bralatia.xiangmi.suger.onClickNew
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//兑换: income into coins, by template
class ExchangeFragment : BaseLazyFragment() {
    val actViewModel: WithDrawModel by activityViewModels()
    var currentSelect = 0

    val exchangeAdapter = object : BaseQuickAdapter<ExchangeBean, BaseViewHolder>(R.layout.item_exchange) {
        override fun convert(holder: BaseViewHolder, item: ExchangeBean) {
            // A cell is drawn as selected when its position matches currentSelect; the item layout
            // decides how selection looks.
            holder.itemView.isSelected = currentSelect == holder.bindingAdapterPosition
            holder.setText(R.id.tv, "${item.beans}金币").setText(R.id.tv_money, "${item.money}元")
        }
    }

    override fun getLayoutId() = R.layout.fragment_exchange

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val rv = rootView.findViewById<RecyclerView>(R.id.rv_exchange)
        rv.layoutManager = GridLayoutManager(requireContext(), 3)
        rv.adapter = exchangeAdapter
        exchangeAdapter.setOnItemClickListener { _, _, position ->
            currentSelect = position
            // The whole list is rebound so that the old cell loses its selected state and the new
            // one gains it.
            exchangeAdapter.notifyDataSetChanged()
        }
        actViewModel.exchangeBeanList.observe(viewLifecycleOwner) {
            exchangeAdapter.setList(it.tplList)
            rootView.findViewById<TextView>(R.id.tv_beans).text = "我的金币：${it.beans}"
        }
    }

    override fun initEvents(rootView: View) {
        rootView.findViewById<View>(R.id.tv_exchange).onClickNew {
            // getItemOrNull returns null when currentSelect is past the list's end, for example 5
            // with three templates, and then nothing is sent.
            exchangeAdapter.getItemOrNull(currentSelect)?.let { actViewModel.doExchange(it.tplId) }
        }
    }

    override fun lazyLoadData() {
        actViewModel.queryExchangeList()
    }
}
