package com.bralatia.xiangmi.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The main screen's shared state: whether the mine tab shows its red point (new visitors). */
class MainViewModel : ViewModel() {
    val showMineRedPoint = MutableLiveData<Boolean>()
}
