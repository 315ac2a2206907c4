package com.bralatia.xiangmi.agora

import androidx.annotation.DrawableRes
import com.bralatia.xiangmi.agora.effects.view.StickerState

/**
 * A tab or an item of the beauty settings. [beautyType]: on a tab the kind of its items (1001 basic, 1002 shape,
 * 1003 filter, 1004 style, 1025 sticker); on an item its own id, [NONE] for the "none" item. [beautyMode] names the
 * value a basic or shape item sets; [proValue] is the item's value 0..100 (null: the item has none). A style keeps
 * two strengths, 自然 [zrValue] and 靓颜 [ljValue], and which one the seek bar edits.
 */
class BeautyItemBean(
    val title: String,
    val beautyType: Int,
    @DrawableRes val imageId: Int = 0,
    val beautyMode: Int = 0,
    val beautyModeValue: Int? = null,
    var proValue: Int? = null,
    var zrValue: Int = 0,
    var ljValue: Int = 0,
    val sticker: Boolean = false,
    val remotePath: String? = null
) {
    var isSel = false
    var zrSel = false
    var ljSel = false
    var state = StickerState.NORMAL_STATE

    companion object {
        /** The "none" item of a list: no style, filter or sticker. */
        const val NONE = 6000
    }
}
