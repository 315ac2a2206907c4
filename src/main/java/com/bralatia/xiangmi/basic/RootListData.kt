package com.bralatia.xiangmi.basic

/** A page of a list as the server answers it. */
open class RootListData<T> {
    var list: ArrayList<T> = arrayListOf()
    var hasMore: Boolean = false
    var offset: Int = 0
}
