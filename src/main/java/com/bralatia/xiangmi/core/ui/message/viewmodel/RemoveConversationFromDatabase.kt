/*
 * Deletes the local chat-user row and the fate-match record for one conversation on the IO
 * dispatcher. A non-numeric cId makes toLong throw, so neither delete runs and the exception is
 * only printed.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.database.HuanQueDatabase
import com.bralatia.xiangmi.manager.HuanViewModelManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeConversationFromDatabase(cId: String) {
    withContext(Dispatchers.IO) {
        try {
            HuanQueDatabase.getInstance().chatUserDao().removeSingleChatUser(cId.toLong())
            HuanViewModelManager.getFateMatchViewModel().delFateMatch(cId.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
