/*
 * Holds the picture and text state that greeting screens share, and fills greetPicData with one
 * ChatService request on demand.
 */
package com.bralatia.xiangmi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.GreetPicBean
import com.bralatia.xiangmi.bean.beans.GreetPicList
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.ChatService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The greeting pictures, and the quick reply (text or picture) picked to send. */
class GreetViewModel : BaseViewModel() {

    val greetPicData = MutableLiveData<GreetPicList>()

    /**
     * Nullable, so a cleared pick can be held as well as a chosen picture.
     */
    val fastReplyPicData = MutableLiveData<GreetPicBean?>()

    /**
     * Nullable like fastReplyPicData, so a cleared text can be held as well.
     */
    val fastReplyTxtData = MutableLiveData<String?>()

    /** True: the quick-reply sheet and panel close. */
    val editDismissFlag = MutableLiveData<Boolean?>()

    fun getGreetPics() {
        viewModelScope.launch {
            // Each call sends a fresh EmptyForm and replaces greetPicData's value with the
            // converted list.
            request({ greetPicData.value = Requests.create(ChatService::class.java).greetPics(EmptyForm()).dataConvert() })
        }
    }
}
