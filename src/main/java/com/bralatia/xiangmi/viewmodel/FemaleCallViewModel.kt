package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData

/** The call prices (coins a minute) on a profile: the user's, and the viewer's own. */
class FemaleCallViewModel : BaseViewModel() {
    val audioPrice = MutableLiveData<Int>()
    val videoPrice = MutableLiveData<Int>()
    val myAudioPrice = MutableLiveData<Int>()
    val myVideoPrice = MutableLiveData<Int>()
}
