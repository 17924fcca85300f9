/*
 * Configures a Coil image request to load at a fixed size of 686 by 178 pixels; as an object, one
 * instance serves every caller.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import coil.request.ImageRequest
import coil.size.Size

internal object ImagePainterSize : (ImageRequest.Builder) -> Unit {
    override fun invoke(imagePainter: ImageRequest.Builder) {
        applyBannerSize(imagePainter)
    }

    private fun applyBannerSize(imagePainter: ImageRequest.Builder) {
        imagePainter.size(Size(686, 178))
    }
}
