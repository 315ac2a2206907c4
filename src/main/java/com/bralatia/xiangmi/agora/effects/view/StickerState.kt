package com.bralatia.xiangmi.agora.effects.view

/** A sticker's file: not fetched yet, being fetched, or at hand. */
enum class StickerState {
    NORMAL_STATE, LOADING_STATE, DONE_STATE
}
