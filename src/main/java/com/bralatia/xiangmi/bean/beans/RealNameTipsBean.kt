package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The title and text of a verification tip dialog. */
@Parcelize
data class RealNameTipsBean(val title: String, val content: String) : Parcelable
