package com.bralatia.xiangmi.bean.beans

/** Where the server stored an upload (a path relative to the server). */
class UploadResult(val path: String = "")
