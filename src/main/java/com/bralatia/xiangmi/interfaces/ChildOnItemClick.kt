package com.bralatia.xiangmi.interfaces

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/** An item click that needs no view: BRVAH's listener forwards to [onItemClick] (adapter, position). */
interface ChildOnItemClick : OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) = onItemClick(adapter, position)
}
