package com.bralatia.xiangmi.bean.forms

import com.bralatia.xiangmi.bean.beans.ReportMessageInfo

/** Applies for a permission: "VideoMatch" or "TextChat". */
data class ApplyAuthForm(val type: String)

/** Reports [friendId], with the chosen chat [messages] as evidence. */
class ReportForm(val friendId: Long, val content: String, val messages: List<ReportMessageInfo>)
