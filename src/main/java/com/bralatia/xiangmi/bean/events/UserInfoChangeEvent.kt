package com.bralatia.xiangmi.bean.events

/** The signed-in user signed in today. */
class UserInfoChangeEvent
