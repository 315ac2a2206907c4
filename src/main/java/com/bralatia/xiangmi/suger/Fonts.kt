package com.bralatia.xiangmi.suger

import android.graphics.Typeface
import android.widget.TextView

// Typefaces from src/main/assets/fonts, each read once.
private val fonts = HashMap<String, Typeface>()

private fun TextView.setAssetFont(name: String) {
    typeface = fonts.getOrPut(name) { Typeface.createFromAsset(context.applicationContext.assets, "fonts/$name") }
}

/** DIN Alternate Bold: the figures of coins and cash. */
fun TextView.setTFDinAltB() = setAssetFont("DIN-Alternate-Bold.ttf")

/** MM Sans Bold: unread and visitor counts. */
fun TextView.setTFMMSansBold() = setAssetFont("MMSans-Bold.ttf")

/** Source Keynoteart Hans: level figures. */
fun TextView.setSourceKeynoteartHans() = setAssetFont("SourceKeynoteartHans.ttf")
