/*
 * Builds a Coil image request for a model in the current context, lets the caller configure it,
 * then overrides cache settings by model type.
 */
package ru.ixvaza.compose.components.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import coil.request.CachePolicy
import coil.request.ImageRequest

@Composable
fun imagePainter(
    model: Any?,
    builder: ImageRequest.Builder.() -> Unit = {}
): ImageRequest {
    val context = LocalContext.current
    val requestBuilder = ImageRequest.Builder(context).data(model)
    // The caller's builder runs before the checks below, so for Int and String models those cache
    // settings replace any the caller set.
    builder(requestBuilder)

    // Disable caching for drawables.
    if (model is Int) {
        requestBuilder.memoryCachePolicy(CachePolicy.DISABLED)
        requestBuilder.diskCachePolicy(CachePolicy.DISABLED)
    }

    // Use the model string as the placeholder and memory cache keys.
    if (model is String) {
        requestBuilder.placeholderMemoryCacheKey(model)
        requestBuilder.memoryCacheKey(model)
    }
    return requestBuilder.build()
}
