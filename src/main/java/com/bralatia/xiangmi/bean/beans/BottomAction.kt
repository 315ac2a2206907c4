package com.bralatia.xiangmi.bean.beans

/** One choice of a `BottomActionDialog`: the [code] the listener acts on and the [name] shown. */
data class BottomAction(val code: String, val name: String)
