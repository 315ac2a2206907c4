package com.bralatia.xiangmi.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryGetter2(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    /**
     * Returns the activity's default factory, so view models are built the standard way.
     */
    override fun invoke() = activity.defaultViewModelProviderFactory
}
