package com.bralatia.xiangmi.bean.beans

/** A screen to open: its touch type and argument (see AppHelper.openTouch). */
class TouchOpenInfo(var touchType: String = "", var touchValue: String = "")
