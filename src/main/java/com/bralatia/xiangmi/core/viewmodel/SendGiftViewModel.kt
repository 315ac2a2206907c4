package com.bralatia.xiangmi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangmi.bean.message.ChatParseMessage
import com.bralatia.xiangmi.viewmodel.BaseViewModel

/** What the chat's next text goes with: the message it quotes. */
class SendGiftViewModel : BaseViewModel() {

    val quoteData = MutableLiveData<ChatParseMessage?>()

    var mQuoteInfo: ChatParseMessage?
        get() = quoteData.value
        set(value) {
            quoteData.value = value
        }
}
