package com.bralatia.xiangmi.constant

/** Which corners a drawn background rounds: all of them, or the top two. */
enum class ViewOperators {
    NONE, TOP
}
