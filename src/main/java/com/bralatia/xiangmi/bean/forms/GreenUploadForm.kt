package com.bralatia.xiangmi.bean.forms

/** A call's screenshot, stored at [imgPath], handed in for moderation. */
class GreenUploadForm(val callId: Long, val imgPath: String)
