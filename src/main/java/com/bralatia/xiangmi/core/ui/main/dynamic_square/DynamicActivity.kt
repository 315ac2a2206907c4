/*
 * Shows one user's posts. It reads the user id and post count from the extras that newInstance
 * sets, asks DynamicViewModel for the posts, and renders them through DynamicListAdapter. An empty
 * label shows when the list is empty. Picture clicks open ImageActivity with the post's picture
 * URLs, and a video click opens VideoActivity.
 */
package com.bralatia.xiangmi.core.ui.main.dynamic_square

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.bean.beans.DynamicItemBean
import com.bralatia.xiangmi.bean.beans.PhotoBean
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.adapter.DynamicListAdapter
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.PostService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.ui.image.ImageActivity
import com.bralatia.xiangmi.ui.video.VideoActivity
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import com.bralatia.xiangmi.widgets.HeaderPageView
import kotlinx.coroutines.launch

/** A user's posts ([newInstance]'s user), newest first: a picture opens the viewer, a video the player. */
class DynamicActivity : BaseActivity() {

    private val mViewModel by viewModels<DynamicViewModel>()
    /**
     * The user-dynamic show type is set when the adapter is built, before it is attached, so the
     * first bind already uses it.
     */
    private val mAdapter = DynamicListAdapter().apply { showType = DynamicListAdapter.USER_DYNAMIC }

    override fun getLayoutId() = R.layout.act_dynamic

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val header = findViewById<HeaderPageView>(R.id.header_page)
        // The count in the title comes from the extras, not from the loaded list, and is 0 if
        // absent.
        header.textTitle.text = "动态(${intent.getIntExtra("PostNum", 0)})"
        header.imageViewBack.onClickNew { finish() }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@DynamicActivity)
            adapter = mAdapter
        }
    }

    override fun initEvents(rootView: View) {
        mAdapter.mOnItemAdapterListener = object : DynamicListAdapter.OnItemAdapterListener {
            // index is the post's position in the adapter and position is the tapped picture
            // inside that post, so the viewer opens at the tapped picture.
            override fun onPhotoClick(index: Int, position: Int, list: List<PhotoBean>) =
                showPictures(position, list.map { it.url }, mAdapter.getItem(index).userId)
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mAdapter.getItem(position)
            when (view.id) {
                // The single photo view opens the viewer at the first picture of the post's
                // picList.
                R.id.sdv_photo -> showPictures(0, item.picList.map { it.pic }, item.userId)
                R.id.fl_video -> VideoActivity.start(this, item.videoUrl)
            }
        }
        mViewModel.posts.observe(this) {
            mAdapter.setList(it)
            findViewById<View>(R.id.tv_empty).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun initData() {
        // A missing user id reads as 0 and is still sent.
        mViewModel.userPosts(intent.getLongExtra("UserId", 0))
    }

    private fun showPictures(index: Int, urls: List<String>, userId: Long) =
        ImageActivity.start(this, index, urls.toMutableList(), userId, "Dynamic", "Dynamic")

    companion object {
        fun newInstance(act: Activity, userId: Long, postNum: Int) {
            act.startActivity(Intent(act, DynamicActivity::class.java).putExtra("UserId", userId).putExtra("PostNum", postNum))
        }
    }
}

class DynamicViewModel : BaseViewModel() {

    val posts = MutableLiveData<List<DynamicItemBean>>()

    fun userPosts(userId: Long) {
        viewModelScope.launch {
            // posts is set only after both the service call and dataConvert return; if either
            // throws, the value is left as it was.
            request({ posts.value = Requests.create(PostService::class.java).userPosts(FriendIdForm(userId)).dataConvert() })
        }
    }
}
