package com.bralatia.xiangmi.ui.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.bean.events.ImagePositionEvent
import com.bralatia.xiangmi.suger.loadImageNoResize
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner
import com.facebook.drawee.view.SimpleDraweeView
import org.greenrobot.eventbus.EventBus

/** Shows the pictures it is handed, from the one tapped; on leaving it posts the position last seen. */
class ImageActivity : BaseActivity() {

    private val banner get() = findViewById<BGABanner>(R.id.banner_image)

    override fun getLayoutId() = R.layout.act_image

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        banner.setAdapter(BGABanner.Adapter<SimpleDraweeView, String> { _, view, url, _ -> view.loadImageNoResize(url) })
        banner.setDelegate(BGABanner.Delegate<View, String> { _, _, _, _ -> finish() })
        banner.setAutoPlayAble(false)
        banner.setData(intent.getStringArrayListExtra("urls").orEmpty(), null)
        banner.currentItem = intent.getIntExtra("index", 0)
    }

    override fun finish() {
        EventBus.getDefault().post(ImagePositionEvent(banner.currentItem))
        super.finish()
    }

    companion object {
        /** [userId] owns the pictures; [from] and [source] name the caller (reporting a picture is outside this part). */
        fun start(act: Activity, index: Int, urls: MutableList<String>, userId: Long, from: String, source: String) {
            act.startActivity(Intent(act, ImageActivity::class.java).putExtra("index", index)
                .putStringArrayListExtra("urls", ArrayList(urls)).putExtra("userId", userId))
        }
    }
}
