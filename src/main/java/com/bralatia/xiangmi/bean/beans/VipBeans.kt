package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The VIP centre: the plans, the privileges and the signed-in user's membership. */
class VipCenterInfo(
    var tplList: MutableList<VipTpl> = mutableListOf(),
    var headPic: String = "",
    var nickname: String = "",
    var protocolUrl: String = "",
    var renewalUrl: String = "",
    var opened: Boolean = false,
    var detail: String = "",
    var specialPrivilege: List<String> = emptyList(),
    var privilegeList: List<VipPrivilege> = emptyList()
)

/** A VIP plan; [payTypes] names the pay types it takes ("AlipayApp,WXPayApp"); [subscribe]: renews monthly. */
class VipTpl(
    var tplId: Int = 0,
    var name: String = "",
    var money: Double = 0.0,
    var giveBeans: Int = 0,
    var subscribe: Boolean = false,
    var payTypes: String = "",
    var leftTag: String? = null,
    var nextTips: String = "",
    var selected: Boolean = false
)

/** The plan being paid for. */
class RechargeTpl(var tplId: Int = 0, var money: Double = 0.0, var subscribe: Boolean = false, var givenBeans: Int = 0)

@Parcelize
class VipPrivilege(var name: String = "", var pic: String = "", var desc: String = "") : Parcelable

/**
 * An order to pay: Alipay's [alipayOrderInfo], WeChat's [wxOrderInfo] or its web page [contentString], or for a
 * subscription the signing [content].
 */
class PayResultInfo(
    var orderId: String = "",
    var payType: String = "",
    var alipayOrderInfo: String = "",
    var wxOrderInfo: String = "",
    var contentString: String = "",
    var content: Any? = null
)
