package com.bralatia.xiangmi.bean.forms

/** Asks for the sign-in state; [scene] "OpenApp" lets the server pop the dialog once a day. */
data class SignInInfoForm(val scene: String)

/** Signs in today on the grid slot [dayIndex]. */
data class SignInForm(val dayIndex: Int?)

data class InviteCodeForm(val code: String)

/** A page of an invite list from [offset], at most [limit] rows; [type] "Today" or "Total" for the earnings. */
data class InvitePageForm(val offset: Int, val limit: Int, val type: String? = null)
