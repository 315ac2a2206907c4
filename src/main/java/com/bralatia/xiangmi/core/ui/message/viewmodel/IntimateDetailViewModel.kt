/*
 * Holds a conversation's basic bean as observable live data plus a friend id; this class never
 * fills either in.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangmi.bean.beans.ConversationBasicBean
import com.bralatia.xiangmi.viewmodel.BaseViewModel

class IntimateDetailViewModel : BaseViewModel() {

    /**
     * Created only on first access.
     */
    val basicBean by lazy { MutableLiveData<ConversationBasicBean>() }

    /**
     * Stays an empty string until a caller assigns it.
     */
    var friendId: String = ""

}
