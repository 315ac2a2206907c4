/*
 * Lists the quick-reply texts held in the activity-scoped FastReplyListViewModel. A tapped text is
 * handed to the activity-scoped GreetViewModel, where the hosting activity, which shares both view
 * models, can send it and close its panel. A child click deletes that reply by its id.
 */
package com.bralatia.xiangmi.core.ui.greet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.base.BaseFragment
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.message.adapter.FastReplyListAdapter
import com.bralatia.xiangmi.core.ui.message.viewmodel.FastReplyListViewModel
import com.bralatia.xiangmi.core.viewmodel.GreetViewModel

/** The quick-reply sheet's page of texts: a tap picks one to send, the cross deletes one of the user's own. */
class FastReplyTxtFragment : BaseFragment() {

    /**
     * Both view models are activity-scoped, so this page and its host read and write the same
     * instances.
     */
    private val mReplyViewModel: FastReplyListViewModel by activityViewModels()
    private val mGreetViewModel: GreetViewModel by activityViewModels()
    private val mAdapter = FastReplyListAdapter()

    override fun getLayoutId() = R.layout.frag_fastreply_txt

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
        }
        mReplyViewModel.replyListData.observe(viewLifecycleOwner) { mAdapter.setList(it) }
        // The list is requested each time the view is built; the observer above fills the adapter
        // when it arrives.
        mReplyViewModel.getQuickReplies()
    }

    override fun initEvents(rootView: View) {
        mAdapter.setOnItemClickListener { _, _, position ->
            mGreetViewModel.fastReplyTxtData.value = mAdapter.getItem(position).content
            // Setting the flag to true asks the host to hide its panel after the pick.
            mGreetViewModel.editDismissFlag.value = true
        }
        mAdapter.setOnItemChildClickListener { _, _, position ->
            mReplyViewModel.deleteQuickReply(mAdapter.getItem(position).replyId)
        }
    }
}
