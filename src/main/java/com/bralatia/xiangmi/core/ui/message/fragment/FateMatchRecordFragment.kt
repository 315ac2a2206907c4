/*
 * A bottom dialog, 500 high, listing fate-match records from the shared
 * HuanViewModelManager.fateMatchViewModel. initViews wires up the list and empty view, observes
 * the model's records, and then calls load with markRead set to true. A child click opens the
 * HomePageActivity route with that row's userId under "UserId".
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import android.view.Gravity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.message.adapter.FateMatchRecordAdapter
import com.bralatia.xiangmi.helper.MixedHelper
import com.bralatia.xiangmi.manager.HuanViewModelManager

/** The fate-match records, newest first; opening it marks them read. A tap on a picture opens that user's page. */
class FateMatchRecordFragment : BaseDialogFragment() {

    private val mAdapter = FateMatchRecordAdapter()

    override fun getLayoutId() = R.layout.fragment_fate_match_record

    override fun configDialog() = setDialogSize(Gravity.BOTTOM, height = 500)

    override fun initViews() {
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = mAdapter
        mAdapter.setEmptyView(MixedHelper.getEmptyView(requireContext(), "暂无缘分记录"))
        mAdapter.setOnItemChildClickListener { _, _, position ->
            ARouter.getInstance().build("/core/activity/HomePageActivity")
                .with(bundleOf("UserId" to mAdapter.getItem(position).userId)).navigation()
        }
        val model = HuanViewModelManager.fateMatchViewModel
        // The observer is tied to the fragment's own lifecycle, not its view lifecycle, and
        // replaces the adapter's whole list on each update.
        model.records.observe(this) { mAdapter.setList(it) }
        model.load(markRead = true)
    }
}
