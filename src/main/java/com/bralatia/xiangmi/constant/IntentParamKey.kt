package com.bralatia.xiangmi.constant

/** The keys of intent extras. */
enum class IntentParamKey { SYS_MSG_ID, TAB_TYPE, POSITION, EXTRA_FLAG_GO_HOME, REMAIN_TIMES, TYPE }
