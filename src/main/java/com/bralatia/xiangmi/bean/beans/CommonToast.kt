package com.bralatia.xiangmi.bean.beans

/** A toast push: shows [content]. */
class CommonToast(var content: String = "")
