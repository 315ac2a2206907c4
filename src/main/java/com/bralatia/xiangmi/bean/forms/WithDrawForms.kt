package com.bralatia.xiangmi.bean.forms

/** A withdraw ([type]: "Weixin" or "Alipay") or an exchange (no type) of the template [tplId]. */
data class WithDrawForm(val tplId: Int, val type: String = "")

/** A page of a list, from [offset]. */
class OffsetForm(var offset: Int = 0)

/** An auth code to bind a withdraw account with. */
data class BindCodeForm(val code: String)
