package com.bralatia.xiangmi.bean.beans

/** The exchange tab: the income [cash] (yuan), the coins and the templates. */
data class ExchangeBeanList(
    var cash: String = "",
    var beans: String = "",
    var tplList: MutableList<ExchangeBean> = mutableListOf()
)

/** [money] yuan of income for [beans] coins. */
data class ExchangeBean(var tplId: Int = 0, var money: String = "", var beans: String = "")

data class ExchangeHistoryBean(var money: String = "", var beans: String = "", var time: String = "")

data class ExchangeHistoryDetail(var list: List<ExchangeHistoryBean> = listOf())

/** A row of the income detail: what it was, the signed amount in yuan, when. */
data class IncomeDetail(var title: String = "", var money: String = "", var time: String = "")

/** A page of income rows; [hasMore] is "True" while more follow. */
data class IncomeDetailBean(var hasMore: String = "", var list: List<IncomeDetail> = listOf())

/** The Alipay auth request the app hands the Alipay SDK. */
data class AliAuth(var authInfo: String = "")
