/*
 * Creates a fresh RecBannerAdapter each time it is invoked.
 */
package com.bralatia.xiangmi.core.ui.homepage

import com.bralatia.xiangmi.core.adapter.RecBannerAdapter

internal object RecBannerAdapterFactory : Function0<RecBannerAdapter> {
    override fun invoke() = RecBannerAdapter()
}
