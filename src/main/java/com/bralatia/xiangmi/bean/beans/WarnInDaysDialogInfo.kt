/*
 * Holds the four texts a dialog shows, with preset title and button defaults; @Parcelize generates
 * Parcelable code for passing it in Android bundles.
 */
package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class WarnInDaysDialogInfo(
        var title : String = "温馨提示",
        var content: String = "",
        var knowText: String = "我知道了",
        var checkText: String = ""
):Parcelable
