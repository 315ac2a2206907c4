/*
 * Mutable holder for match display data: pictures, media and bean strings, a countdown, matched
 * name pairs, and video and voice head lists.
 */
package com.bralatia.xiangmi.bean.beans

/**
 * Each list defaults to a new ArrayList, so every instance gets its own empty list, not null.
 */
data class FateMatchInfo(
    var headPic: String = "",
    var showVideo: String = "",
    var showVoice: String = "",
    var videoBeans: String = "",
    var voiceBeans: String = "",
    var titlePic: String = "",
    var countDown: Long = 0,
    var matchedUserNames: List<NamePairsVO> = ArrayList(),
    var videoHeads: List<String> = ArrayList(),
    var voiceHeads: List<String> = ArrayList()
)
