/*
 * Lists picture greetings from the activity-scoped GreetViewModel and keeps only items whose
 * status is "Pass". It switches between a content group and an empty group after each update.
 * Tapping an item publishes it as fastReplyPicData and raises editDismissFlag. The empty state's
 * action opens the greeting settings screen.
 */
package com.bralatia.xiangmi.core.ui.greet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.base.BaseLazyFragment
import com.bralatia.xiangmi.constant.IntentParamKey
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.adapter.GreetingPicAdapter
import com.bralatia.xiangmi.core.viewmodel.GreetViewModel
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import kotlinx.android.synthetic.main.frag_fastreplylist.*

class FastReplyPicFragment : BaseLazyFragment() {

    override fun getLayoutId(): Int = R.layout.frag_fastreplylist

    val mViewModel: GreetViewModel by activityViewModels()

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = mAdapter
        tv_empty.text = "设置快捷回复，提高聊天效率"
        tv_emptyaction.text = "去设置"
    }

    override fun initEvents(rootView: View) {
        // Routes by path through ARouter and passes 2 under the POSITION key.
        tv_emptyaction.onClickNew {
            ARouter.getInstance()
                .build("/core/activity/GreetSettingActivity")
                .withInt(IntentParamKey.POSITION.name,2)
                .navigation()
        }
        // getItemOrNull drops clicks on positions no longer in the list. The item is stored before
        // the flag is set, so observers reacting to the flag already see the chosen picture.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            mViewModel.fastReplyPicData.value = item
            mViewModel.editDismissFlag.value = true
        }
    }

    // Left empty because data arrives through the greetPicData observer instead.
    override fun lazyLoadData() {

    }

    // Initialized when the fragment is constructed, so it already exists when initViews and
    // initEvents read it.
    val mAdapter = GreetingPicAdapter()

    private fun initViewModel() {
        // Each emission replaces the whole list, and an update where nothing passes the filter
        // shows the empty group.
        mViewModel.greetPicData.observe(this) {
            // Only greetings that passed review are listed
            val data = it.list.filter { bean ->
                bean.status == "Pass"
            }
            mAdapter.setList(data)
            if (mAdapter.data.isEmpty()) {
                group_content.hide()
                group_empty.show()
            } else {
                group_empty.hide()
                group_content.show()
            }
        }
    }


}
