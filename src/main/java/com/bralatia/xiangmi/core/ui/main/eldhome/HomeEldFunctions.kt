package com.bralatia.xiangmi.core.ui.main.eldhome

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.bralatia.xiangmi.bean.beans.HomeInfo

/** Applies the home info to the shown home tab: it is the moment to offer the one-key strike-up. */
fun homeInfoUpdate(info: HomeInfo, fragment: HomeEldFragment) {
    fragment.showOneKey()
}

/** Round ends for the fate banner. */
fun fateOutlineProvider() = object : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, view.height / 2f)
    }
}
