package com.bralatia.xiangmi.bean.beans

/** Two users that a fate match paired (an element of `FateMatchInfo.matchedUserNames`). */
data class NamePairsVO(val firstName: String = "", val secondName: String = "")
