package com.bralatia.xiangmi.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bralatia.xiangmi.basic.NetState
import com.bralatia.xiangmi.viewmodel.BaseViewModel

/** A [BaseActivity] with the view model named by its type argument; its load states go to [showLoadState]. */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    open fun showLoadState(state: NetState) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = ViewModelProvider(this)[viewModelClass(javaClass, BaseVMActivity::class.java)]
        mViewModel.loadState.observe(this) { showLoadState(it) }
        super.onCreate(savedInstanceState)
    }
}
