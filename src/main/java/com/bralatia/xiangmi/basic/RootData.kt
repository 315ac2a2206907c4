package com.bralatia.xiangmi.basic

/** The server's envelope around every answer: [code] 0 is success, any other is a business error. */
class RootData<T>(val code: Int = 0, val msg: String? = null, val data: T? = null)
