package com.bralatia.xiangmi.bean.events

/** The IM connection changed: [state] is one of RongCloudManager's RONG_* states. */
class RongConnectEvent(val state: Int)
