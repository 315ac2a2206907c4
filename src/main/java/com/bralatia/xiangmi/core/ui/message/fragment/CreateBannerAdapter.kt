package com.bralatia.xiangmi.core.ui.message.fragment

/** The message tab's banner adapter. */
internal fun createBannerAdapter() = BannerAdapterFactory()
