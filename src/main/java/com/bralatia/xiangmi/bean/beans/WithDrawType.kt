package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A withdraw account: [type] "Weixin" or "Alipay"; [bind] and [authorized] (real name done) are "True" or not;
 * the error texts are the dialog's when one of them is missing.
 */
@Parcelize
data class WithDrawType(
    var type: String = "",
    var bind: String = "",
    var authorized: String = "",
    var errorTitle: String = "",
    var errorContent: String = ""
) : Parcelable
