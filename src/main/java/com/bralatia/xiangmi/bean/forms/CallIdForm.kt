package com.bralatia.xiangmi.bean.forms

/** Names one call. */
class CallIdForm(val callId: Long)
