package com.bralatia.xiangmi.core.ui.call.beauty

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralatia.xiangmi.agora.BeautyItemBean
import com.bralatia.xiangmi.agora.BeautyItemBean.Companion.NONE
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.helper.StringHelper

/**
 * The video beauty settings of the screen that holds it: styles, basic beauty, face shape, filters and
 * stickers. The values live here, so they outlast the dialog that edits them; [resetBeauty] brings back the
 * defaults. The methods take the screen's beauty processor ([preprocessorSenseTime], the camera side, absent
 * on this host) for the values to reach the picture.
 */
class BeautySettingViewModel : ViewModel() {

    /** The beauty processor of the camera, when the screen has one. */
    var preprocessorSenseTime: Any? = null

    private val notifyFlag = MutableLiveData<Boolean>()

    private val tabs = listOf(
        BeautyItemBean("风格", STYLE), BeautyItemBean("美颜", BASIC), BeautyItemBean("美型", SHAPE),
        BeautyItemBean("滤镜", FILTER), BeautyItemBean("贴纸", STICKER)
    )
    private val styles = styleDefaults()
    private val basics = basicDefaults()
    private val shapes = shapeDefaults()
    private val filters = filterDefaults()
    private val stickers = stickerDefaults()

    /** True when the values changed and the shown list should be drawn again. */
    fun getNotifyFlag(): LiveData<Boolean> = notifyFlag

    // The tabs in the dialog's order: style, basic, shape, filter, sticker.
    fun getBeautyTabParams(): List<BeautyItemBean> = tabs
    fun getBeautyFengGeParams(): List<BeautyItemBean> = styles
    fun getBeautyBasicParams(): List<BeautyItemBean> = basics
    fun getBeautyTypeParams(): List<BeautyItemBean> = shapes
    fun getBeautyFilterPortraitParams(): List<BeautyItemBean> = filters
    fun getBeautyStickerParams(): List<BeautyItemBean> = stickers

    /** Every value and choice back to its default; fetched sticker files stay fetched. */
    fun resetBeauty(pre: Any?) {
        restore(styles, styleDefaults())
        restore(basics, basicDefaults())
        restore(shapes, shapeDefaults())
        restore(filters, filterDefaults())
        restore(stickers, stickerDefaults())
        notifyFlag.value = true
    }

    /** Chooses the filter [beautyType] at strength [progress] (0..100, [value] as a fraction). */
    fun clickFilterItem(pre: Any?, beautyType: Int, notify: Boolean, value: Float, progress: Int) {
        val item = select(filters, filters.find { it.beautyType == beautyType }) ?: return
        if (item.beautyType != NONE) item.proValue = progress
        if (notify) notifyFlag.value = true
    }

    /** Sets the chosen style's strength: [which] 4 is 自然, 5 is 靓颜. */
    fun updateFengGe(pre: Any?, which: Int, value: Float, progress: Int) {
        val item = styles.find { it.isSel && it.beautyType != NONE } ?: return
        if (which == ZR) item.zrValue = progress else if (which == LJ) item.ljValue = progress
    }

    /**
     * Chooses the item [mode] of the basic or shape tab [tabType]; with a [progress] (0..100) it also becomes
     * the item's value. [modeValue] is the processor's key of the value.
     */
    fun clickBeautyItem(
        pre: Any?, tabType: Int, mode: Int, modeValue: Int?, value: Float, progress: Int = -1, isTouch: Boolean = false
    ) {
        val list = when (tabType) {
            BASIC -> basics
            SHAPE -> shapes
            else -> return
        }
        val item = select(list, list.find { it.beautyMode == mode }) ?: return
        if (progress >= 0) item.proValue = progress
    }

    /** Chooses the style [beautyType] (NONE: no style). */
    fun setAllBeauty(beautyType: Int, pre: Any?, notify: Boolean) {
        select(styles, styles.find { it.beautyType == beautyType })
        if (notify) notifyFlag.value = true
    }

    /** Chooses the sticker [beautyType] (NONE: no sticker). */
    fun clickStickerItem(pre: Any?, beautyType: Int) {
        select(stickers, stickers.find { it.beautyType == beautyType })
    }

    /** Makes [item] the one chosen item of [list]. */
    private fun select(list: List<BeautyItemBean>, item: BeautyItemBean?): BeautyItemBean? {
        if (item != null) list.forEach { it.isSel = it === item }
        return item
    }

    private fun restore(list: List<BeautyItemBean>, defaults: List<BeautyItemBean>) {
        list.zip(defaults) { item, default ->
            item.proValue = default.proValue
            item.zrValue = default.zrValue
            item.ljValue = default.ljValue
            item.isSel = default.isSel
            item.zrSel = default.zrSel
            item.ljSel = default.ljSel
        }
    }

    private fun styleDefaults() = listOf(
        none(),
        style(4001, "清纯"), style(4002, "女神"), style(4003, "白皙"), style(4004, "元气")
    )

    private fun basicDefaults() = listOf(
        value(BASIC, 1, "磨皮", 60), value(BASIC, 2, "美白", 40), value(BASIC, 3, "红润", 30), value(BASIC, 4, "锐化", 20)
    ).also { it[0].isSel = true }

    private fun shapeDefaults() = listOf(
        value(SHAPE, 11, "大眼", 30), value(SHAPE, 12, "瘦脸", 30), value(SHAPE, 13, "小脸", 10), value(SHAPE, 14, "下巴", 0)
    ).also { it[0].isSel = true }

    private fun filterDefaults() = listOf(
        none(),
        filter(3001, "自然"), filter(3002, "清新"), filter(3003, "粉嫩"), filter(3004, "复古")
    )

    private fun stickerDefaults() = listOf(
        none(),
        sticker(2501, "兔耳", "rabbit"), sticker(2502, "猫咪", "cat"), sticker(2503, "墨镜", "glasses")
    )

    private fun none() = BeautyItemBean("无", NONE, R.drawable.beauty_item_icon).apply { isSel = true }

    private fun style(type: Int, title: String) =
        BeautyItemBean(title, type, R.drawable.beauty_item_icon, zrValue = 50, ljValue = 70)

    private fun value(tab: Int, mode: Int, title: String, default: Int) =
        BeautyItemBean(title, tab, R.drawable.beauty_item_icon, beautyMode = mode, proValue = default)

    private fun filter(type: Int, title: String) =
        BeautyItemBean(title, type, R.drawable.beauty_item_icon, proValue = 80)

    // A sticker's file lies on the server, under sticker/.
    private fun sticker(type: Int, title: String, name: String) = BeautyItemBean(
        title, type, R.drawable.beauty_item_icon, sticker = true,
        remotePath = StringHelper.getOssImgUrl("sticker/$name.zip")
    )

    companion object {
        // The tabs' kinds
        const val BASIC = 1001
        const val SHAPE = 1002
        const val FILTER = 1003
        const val STYLE = 1004
        const val STICKER = 1025

        // A style's two strengths
        const val ZR = 4
        const val LJ = 5
    }
}
