package com.bralatia.xiangmi.bean.forms

/** A file for the server's store: its bytes in Base64 under the folder [dir]. */
class UploadForm(val dir: String, val data: String)
