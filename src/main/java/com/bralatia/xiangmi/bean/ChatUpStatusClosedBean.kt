package com.bralatia.xiangmi.bean

/** MessageFragment imports the push bean from this package. */
typealias ChatUpStatusClosedBean = com.bralatia.xiangmi.bean.beans.ChatUpStatusClosedBean
