package com.bralatia.xiangmi.bean.beans

// Beans that CoreEventBusIndex names as events and that nothing in this part fills or reads.

/** The awards of a VIP payment, shown by `ApllyVipDialog`. */
class AwardDetailList

class BlackUserEvent

class LevelBoxSus

class RemakeName

class SerchMessageReuslt

class UserUpLevelBean
