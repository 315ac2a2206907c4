/*
 * Supplies a new, empty Boolean MutableLiveData each time it is invoked.
 */
package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData

internal object RefreshVisitorFlagFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }
}
