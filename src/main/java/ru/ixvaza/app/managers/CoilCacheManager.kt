/*
 * Builds a Coil ImageLoader through ImageLoaderFactory, with SVG and animated-image decoding, a
 * 150 ms crossfade, IO-dispatched work, and fixed memory and disk caches. With
 * respectCacheHeaders(false), cached images are reused whatever the server's HTTP cache headers
 * say. clearMemoryCache reaches the loader through context.imageLoader, so it clears whichever
 * singleton loader is registered for that context.
 */
package ru.ixvaza.app.managers

import android.content.Context
import android.os.Build
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.ImageLoaderFactory
import coil.imageLoader
import kotlinx.coroutines.Dispatchers

class CoilCacheManager(val context: Context) : ImageLoaderFactory {

    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(context)
            .components {
                add(SvgDecoder.Factory())
                // From API 28, animated images use the platform ImageDecoder; older versions fall
                // back to Coil's GifDecoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .crossfade(150)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .dispatcher(Dispatchers.IO)
            .memoryCache {
                // Fixed cap of 100 * 1024 * 1024 = 104,857,600 bytes, not a share of device
                // memory.
                MemoryCache.Builder(context)
                    .maxSizeBytes(100 * 1024 * 1024)
                    .build()
            }
            .diskCache {
                // Capped at 50 MiB under cacheDir/coil_cache; the 50L literal keeps the product a
                // Long.
                DiskCache.Builder()
                    .directory(context.cacheDir.resolve("coil_cache"))
                    .maxSizeBytes(50L * 1024 * 1024)
                    .build()
            }
            .respectCacheHeaders(false)
            .build()
    }

    fun clearMemoryCache() {
        context.imageLoader.memoryCache?.clear()
    }

    companion object
}
