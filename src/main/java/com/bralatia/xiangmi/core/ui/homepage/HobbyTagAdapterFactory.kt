/*
 * Creates a new TagAdapter for the hobby tags on each call.
 */
package com.bralatia.xiangmi.core.ui.homepage

import com.bralatia.xiangmi.core.adapter.TagAdapter

internal object HobbyTagAdapterFactory : Function0<TagAdapter> {
    override fun invoke() = TagAdapter()
}
