/*
 * Calls queryInfoAndSendMessage on huanQueViewModel with the conversation's userID and the string
 * RealNameAndRealPerson.
 */
package com.bralatia.xiangmi.core.ui.message.activity

class RealNameQueryAction(private val activity: PrivateConversationActivity) :
    Function0<Unit> {
    override fun invoke() {
        activity.huanQueViewModel.queryInfoAndSendMessage(
            activity.mPrivateConversationViewModel.userID,
            "RealNameAndRealPerson"
        )
    }
}
