package com.bralatia.xiangmi.constant

/** The keys of intent extras. */
enum class IntentParamKey { SYS_MSG_ID, TAB_TYPE }
