package com.bralatia.xiangmi.bean.forms

/** An order for the template [tplId], paid by [payType]; [rechargeEntry] and [triggerType] say where it began. */
class PayForm(var payType: String = "", var tplId: Int = 0, var rechargeEntry: String = "", var triggerType: String = "")
