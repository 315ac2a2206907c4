package com.bralatia.xiangmi.utils.svga

import com.bralatia.xiangmi.init.CommonInit
import com.opensource.svgaplayer.SVGAParser

object SVGAHelper {

    /** Parses the SVGA animation [assetName] of the app's assets. */
    fun startParse(assetName: String, callback: SVGAParser.ParseCompletion) {
        SVGAParser(CommonInit.getInstance().context).decodeFromAssets(assetName, callback)
    }
}
