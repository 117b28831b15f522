/*
 * Adjusts Glide's app-wide options: its log level and a size-capped disk cache.
 */
package com.velveto.dealer

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule

class JgGlideModule: AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(4)
        // 250L * 1024 * 1024 = 262,144,000 bytes (250 MiB), kept in the app's internal cache
        // directory.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 250L * 1024 * 1024))
    }
}
