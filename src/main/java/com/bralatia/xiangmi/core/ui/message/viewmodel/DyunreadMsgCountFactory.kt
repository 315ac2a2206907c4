/*
 * Supplies the empty LiveData that the lazy dyunreadMsgCount delegate creates on first read.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

internal object DyunreadMsgCountFactory : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>()
    }
}
