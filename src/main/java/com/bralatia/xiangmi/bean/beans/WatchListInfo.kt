/*
 * Extends RootListData with one optional WatchListExt field that stays null until assigned.
 */
package com.bralatia.xiangmi.bean.beans

import com.bralatia.xiangmi.basic.RootListData

class WatchListInfo<T> : RootListData<T>() {
    var extData: WatchListExt? = null
}
