/*
 * Serializable holder of three fields, each defaulted, so it can be built without arguments.
 */
package com.bralatia.xiangmi.bean.beans

import java.io.Serializable

class WatchListExt(
    var viewNum:Int=0,
    var guideText:String="",
    var touchType:String=""
):Serializable
