/*
 * Binds each feed post to a list row, resetting every reused child view and then filling in the
 * avatar, name, tags, text, praise state, time, location, group and a media area. The media area
 * is chosen per post: one photo, a video cover, or a nested photo grid of up to nine cells. All
 * nested grids share one recycled view pool. A tap on a grid cell comes back through onItemClick
 * and goes to mOnItemAdapterListener with the row position, the cell index and the post's full
 * photo list.
 */
package com.bralatia.xiangmi.core.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangmi.adapter.IntroduceAdapter
import com.bralatia.xiangmi.bean.beans.DynamicItemBean
import com.bralatia.xiangmi.bean.beans.PhotoBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.helper.StringHelper
import com.bralatia.xiangmi.interfaces.ChildOnItemClick
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.logger
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.GlideUtil
import com.bralatia.xiangmi.utils.ScreenUtils
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.utils.TimeUtils
import com.bralatia.xiangmi.utils.svga.SVGAHelper
import com.bralatia.xiangmi.widgets.emotion.EmojiSpanBuilder
import com.bralatia.xiangmi.widgets.recycler.decoration.GridLayoutInnerSpaceItemDecoration
import com.bralatia.xiangmi.widgets.svgaView.SVGADrawable
import com.bralatia.xiangmi.widgets.svgaView.SVGAPlayerView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Implements ChildOnItemClick so it can act as the click listener of every nested
 * DynamicPhotosAdapter it creates.
 */
class DynamicListAdapter :
    BaseQuickAdapter<DynamicItemBean, BaseViewHolder>(R.layout.item_dynamic_list), LoadMoreModule,
    ChildOnItemClick {

    /**
     * One pool shared by every row's photo grid, so cell views move between rows instead of being
     * inflated per row.
     */
    private val mPhotoViewPool by lazy { RecyclerView.RecycledViewPool() }

    init {
        // Keeps up to 20 spare views of view type 0 for the nested grids to reuse.
        mPhotoViewPool.setMaxRecycledViews(0, 20)
        // Only taps on these child ids reach the host's child click listener; other views in the
        // row do not report child clicks.
        addChildClickViewIds(
            R.id.header_pic,
            R.id.sdv_photo,
            R.id.fl_video,
            R.id.follow_num_panel,
            R.id.ll_send_gift,
            R.id.tv_hello,
            R.id.tv_circle_name
        )
    }

    /**
     * Holds HOME_DYNAMIC or USER_DYNAMIC, and starts as HOME_DYNAMIC.
     */
    var showType: Int = HOME_DYNAMIC

    /**
     * The screen-based sizes are computed once, when the companion is first used. Width_4 spans
     * two of three grid columns plus one gap. For example, with a 1080 px screen, 20 dp = 60 px
     * and space = 9 px, it is (1080 − 60 − 18) / 3 = 334, then ×2 = 668, then +9 = 677.
     */
    companion object {
        const val HOME_DYNAMIC = 0
        const val USER_DYNAMIC = 1

        /**
         * 单图最大宽度
         */
        val SINGLE_PHOTO_MAX_WIDTH = ScreenUtils.screenWidth - dp2px(120)

        /**
         * 单图最大高度
         */
        val SINGLE_PHOTO_MAX_HEIGHT = dp2px(300)

        /**
         * 默认视频长宽
         */
        val SINGLE_PHOTO_DEFAULT = dp2px(200)
        val SINGLE_PHOTO_MINI_SIZE = dp2px(150)

        /**
         * 间距
         */
        val space = dp2px(3)

        /*** 3行2间距4图*/
        val Width_4 by lazy {
            (((ScreenUtils.screenWidthFloat - dp2px(20) - space * 2) / 3) * 2 + space).toInt()
        }


    }

    /**
     * Rows are recycled, so every view that a branch below may change is first put back into a
     * known state.
     */
    override fun convert(holder: BaseViewHolder, item: DynamicItemBean) {
        // The full list is kept for the click callback, while the grid shows at most the first
        // nine. A post with 12 pictures shows 9 cells, and a tap still passes all 12.
        val totalPhotos = item.picList.map {
            PhotoBean(it.pic, headRealPeople = it.headRealPeople, realPerson = it.realPerson)
        }.toMutableList()
        // 最多展示9张
        val photoList = if (totalPhotos.size > 9) totalPhotos.subList(0, 9) else totalPhotos

        //以下为复用代码 默认隐藏
        holder.getView<View>(R.id.rv_photos).hide()
        holder.getView<View>(R.id.fl_video).hide()
        holder.getView<View>(R.id.iv_real_tag).hide()
        val headerImg = holder.getView<ImageView>(R.id.header_pic)
        val mIvHeart = holder.getView<ImageView>(R.id.tv_hello)
        val mIvReal = holder.getView<ImageView>(R.id.iv_real)
        val mIvVip = holder.getView<ImageView>(R.id.iv_user_vip)
        headerImg.show()
        holder.setVisible(R.id.tv_mkf_name, true)
        // The cast needs the adapter's context to be an Activity; any other context throws here.
        GlideUtil.loadCircular(context as Activity, item.headPic, headerImg, 16)
        // Names longer than 10 characters are cut. A 12-character name becomes its first 10
        // characters plus "…".
        holder.setText(
            R.id.tv_mkf_name,
            if (item.nickname.length > 10) item.nickname.substring(0, 10) + "…" else item.nickname
        )
        if (item.vipType.isNotEmpty()) {
            holder.setTextColorRes(R.id.tv_mkf_name, R.color.vip_nick_name_color)
        } else {
            holder.setTextColorRes(R.id.tv_mkf_name, R.color.black_333)
        }

        // The greeting heart is hidden on the viewer's own posts.
        if (SessionUtils.userId == item.userId) {
            mIvHeart.visibility = View.GONE
        } else {
            mIvHeart.visibility = View.VISIBLE
        }

        val dynicInfo = holder.getView<RecyclerView>(R.id.rv_dynic_info)
        // A new IntroduceAdapter and layout manager are attached on every bind that has
        // attributes.
        if (item.attrList.size > 0) {
            dynicInfo.show()
            val adapters = IntroduceAdapter(item.sex)
            dynicInfo.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            dynicInfo.adapter = adapters
            adapters.setList(item.attrList)
        } else {
            dynicInfo.hide()
        }
        //判断vip
        if (item.vipType.isNotEmpty()) {
            mIvVip.show()
        } else {
            mIvVip.hide()
        }
        //判断实人
        if (item.realPerson) {
            mIvReal.show()
        } else {
            mIvReal.hide()
        }

        val contentTv = holder.getView<TextView>(R.id.tv_dyc_content)
        if (item.content.isNotEmpty()) {
            holder.setGone(R.id.tv_dyc_content, false)
            val spannableString = EmojiSpanBuilder.buildEmotionSpannable(
                context,
                item.content
            )
            contentTv.text = spannableString
            // A null hasEllipsis means this post has not been measured yet. Line counts exist only
            // after layout, so the check is posted to run after the text is laid out. The result
            // is cached on the item, so later binds skip the measurement.
            if (item.hasEllipsis == null) {
                contentTv.post(Runnable {
                    run {
                        // A row rebound to another post meanwhile measures that post's text.
                        if (getItemOrNull(holder.layoutPosition - headerLayoutCount) !== item) return@Runnable
                        // The expansion control appears when the text runs past 5 lines or its
                        // last line is ellipsized. A missing layout counts as no ellipsis.
                        val lineCount: Int = contentTv.getLineCount()
                        val ellipsisCount = contentTv.layout?.getEllipsisCount(lineCount - 1) ?: 0
                        // This is checked again because another posted check for the same item may
                        // already have stored a result.
                        if (item.hasEllipsis == null) {
                            item.hasEllipsis = contentTv.lineCount > 5 || ellipsisCount != 0
                        }
                        holder.setGone(R.id.tv_expansion, item.hasEllipsis!!.not())
                    }
                })
            }else {
                holder.setGone(R.id.tv_expansion, item.hasEllipsis!!.not())
            }
        } else {
            // Without content, both the text and its expansion control are hidden.
            holder.setGone(R.id.tv_expansion,true)
                .setGone(R.id.tv_dyc_content,true)
        }
        // A zero praise count shows the word label instead of the number 0.
        if (item.praiseNum == 0L) {
            holder.setText(R.id.tv_follow_num,"赞")
        }else {
            holder.setText(R.id.tv_follow_num,StringHelper.formatNum(item.praiseNum))
        }

        //点赞状态
        val iv_zan = holder.getView<ImageView>(R.id.lav_zan)
        val iv_zan_like = holder.getView<SVGAPlayerView>(R.id.svga_icon)
        // Both branches show the static icon and hide the animation; only the selected state
        // follows hasPraise.
        if (item.hasPraise) {
            iv_zan_like.hide()
            iv_zan.show()
            iv_zan.isSelected = true
        }else {
            iv_zan_like.hide()
            iv_zan.show()
            iv_zan.isSelected = false
        }

        //是否点赞加载svga
        if (item.isSvga) {
            iv_zan_like.show()
            iv_zan.hide()
            startPlayLuckySvga(iv_zan_like,"svga/dy_zan.svga")
        }

        holder.setText(R.id.tv_send_gift,item.readNum)
        //时间格式化
        val timeStr = TimeUtils.formatMessageListTime(item.postTime)
        //地址
        holder.setGone(R.id.iv_map,true)
        holder.setGone(R.id.tv_location,true)
        holder.setGone(R.id.tv_time,false)
        holder.setText(R.id.tv_time,timeStr)
        // Location views start hidden and appear only when the post has a city.
        if (item.city.isNotEmpty()) {
            holder.setGone(R.id.iv_map,false)
            holder.setGone(R.id.tv_location,false)
            holder.setText(R.id.tv_location,item.city)
        }
        // Posts with no group hide the circle name.
        if (item.group == null) {
            holder.setGone(R.id.tv_circle_name,true)
        }else {
            holder.setGone(R.id.tv_circle_name,false)
            val mTag = item.group!!.groupName
            holder.getView<TextView>(R.id.tv_circle_name).text = mTag
        }



        // This single-media layout is used for exactly one photo or for any video. A video wins,
        // so a post with one photo and a videoUrl shows the video cover.
        if (photoList.size == 1 || item.videoUrl.isNotEmpty()) {
            holder.setGone(R.id.rv_photos, true)
            val url = if (item.videoUrl.isEmpty()) photoList[0].url else item.videoCover
            holder.setGone(R.id.iv_real_tag, true)
            if (item.videoUrl.isEmpty()) {
                holder.setVisible(R.id.sdv_photo, true).setGone(R.id.fl_video, true)
                val mImageView = holder.getView<ImageView>(R.id.sdv_photo)


                GlideUtil.loadCircular(context as Activity, url, mImageView, 16)
                // Here videoUrl is empty, so photoList has exactly one entry and picList[0]
                // exists. Its realPerson is compared with the string "True".
                if (item.picList[0].realPerson == "True") {
                    holder.setVisible(R.id.iv_real_tag, true)
                } else {
                    holder.setGone(R.id.iv_real_tag, true)
                }
            } else {
                holder.setVisible(R.id.fl_video, true).setGone(R.id.sdv_photo, true)
                val mFl_video = holder.getView<FrameLayout>(R.id.fl_video)
                val layoutParams = mFl_video.layoutParams as FrameLayout.LayoutParams

                // The video frame is set to a fixed 150 × 200 dp on every bind.
                layoutParams.height = dp2px(200)
                layoutParams.width = dp2px(150)

                mFl_video.requestLayout()
                val mAnchorPicture = holder.getView<ImageView>(R.id.anchorPicture)
                GlideUtil.loadCircular(context as Activity, url, mAnchorPicture, 6)
            }

        } else if (photoList.size > 1) {
            holder.setVisible(R.id.rv_photos, true).setGone(R.id.sdv_photo, true)
                .setGone(R.id.fl_video, true)
            val mRvPhotos = holder.getView<RecyclerView>(R.id.rv_photos)
            mRvPhotos.setRecycledViewPool(mPhotoViewPool)

            mRvPhotos.setHasFixedSize(true)
            // Two or four photos use two columns, for example four photos as a 2×2 grid. Three
            // photos and five to nine photos use three columns.
            val spanCount = when (photoList.size) {
                2 -> 2
                4 -> 2
                else -> 3
            }
            mRvPhotos.layoutManager = GridLayoutManager(context, spanCount)

            // The nested RecyclerView stays with the row, so the spacing decoration is added only
            // once. Adding it on every bind would stack the gaps.
            if (mRvPhotos.itemDecorationCount <= 0) {
                mRvPhotos.addItemDecoration(GridLayoutInnerSpaceItemDecoration(space))
            }
            // An adapter already attached is reused; the cast expects it to be a
            // DynamicPhotosAdapter.
            val adapter = if (mRvPhotos.adapter != null) {
                mRvPhotos.adapter as DynamicPhotosAdapter
            } else {
                val dynamicPhotosAdapter =
                    DynamicPhotosAdapter()
                mRvPhotos.adapter = dynamicPhotosAdapter
                dynamicPhotosAdapter
            }
            adapter.setList(photoList)
            // Stores the row's layout position, which includes header views, so a cell tap can
            // report which row it came from.
            adapter.currentPosition = holder.layoutPosition
            adapter.totalList = totalPhotos
            adapter.setOnItemClickListener(this)

        } else {
            // A post with neither photos nor video hides the whole media area.
            holder.setGone(R.id.rv_photos, true).setGone(R.id.sdv_photo, true)
                .setGone(R.id.fl_video, true)
        }
    }

    /**
     * Shows the player at once, then starts parsing the asset. The drawable is attached and played
     * only when parsing completes. A null url returns before anything is shown, and a parse error
     * does nothing.
     */
    private fun startPlayLuckySvga(svgaPlayer: SVGAPlayerView, url: String?) {

        url?:return

        val mOnCompletion =  object : SVGAParser.ParseCompletion{
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                svgaPlayer.setImageDrawable(drawable)
                svgaPlayer.startAnimation()
            }

            override fun onError() {

            }
        }
        svgaPlayer.show()
        SVGAHelper.startParse(url, mOnCompletion)

    }

    /**
     * Called by a nested grid adapter. The position is the cell index within that grid, so it is
     * below nine. It is forwarded along with the row position and the full photo list that were
     * stored on the adapter at bind time.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        logger(
            this,
            "点击了子adp position=" + position
        )

        val mAdp = adapter as DynamicPhotosAdapter
        mOnItemAdapterListener?.onPhotoClick(
            mAdp.currentPosition,
            position,
            mAdp.totalList
        )
    }

    /**
     * While this is null, photo taps are only logged.
     */
    var mOnItemAdapterListener: OnItemAdapterListener? = null

    /**
     * Receives the row position, the tapped cell index and every photo of the post, including
     * those beyond the ninth.
     */
    interface OnItemAdapterListener {
        fun onPhotoClick(
            index: Int,
            position: Int,
            list: List<PhotoBean>
        )


    }


}
