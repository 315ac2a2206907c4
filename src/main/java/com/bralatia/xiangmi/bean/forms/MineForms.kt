package com.bralatia.xiangmi.bean.forms

/** Asks for the sign-in state; [scene] "OpenApp" lets the server pop the dialog once a day. */
data class SignInInfoForm(val scene: String)

/** Signs in today on the grid slot [dayIndex]. */
data class SignInForm(val dayIndex: Int?)

data class InviteCodeForm(val code: String)
