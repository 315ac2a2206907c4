package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.FateMatchNormalBean
import com.bralatia.xiangmi.database.HuanQueDatabase
import com.bralatia.xiangmi.database.table.FateMatchRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The fate-match records kept in the database: the list, the newest one and the unread count. */
class FateMatchViewModel : BaseViewModel() {

    private val dao get() = HuanQueDatabase.getInstance().fateMatchDao()

    val records = MutableLiveData<List<FateMatchRecord>>()

    /** The newest record, shown on the message tab's entry. */
    val showUserRecord = MutableLiveData<FateMatchRecord?>()

    val fateUnreadCount = MutableLiveData<Int?>()

    init {
        // the message tab's entry shows the newest record from the start
        load()
    }

    /** Reloads from the database; [markRead] first marks every record read (the list was opened). */
    fun load(markRead: Boolean = false) = io { if (markRead) dao.markAllRead() }

    /** Keeps the user that a fate-match push brought, with its tip as the greeting, as an unread record. */
    fun addRecord(data: FateMatchNormalBean) = io {
        dao.insert(FateMatchRecord().apply {
            userId = data.friendId
            headerPic = data.headPic
            nickname = data.nickname
            age = data.age
            city = data.city
            content = data.tips
            sentTime = data.msgTime
        })
    }

    fun delFateMatch(userId: Long) = io { dao.delete(userId) }

    /** Drops the records older than [beforeMillis]. */
    fun delTimeOutRecord(beforeMillis: Long) = io { dao.deleteBefore(beforeMillis) }

    /** Runs [change] on IO, then publishes the table. */
    private fun io(change: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            change()
            val all = dao.all()
            records.postValue(all)
            showUserRecord.postValue(all.firstOrNull())
            fateUnreadCount.postValue(all.count { !it.read })
        }
    }
}
