/*
 * Draws the FAQ illustration from a drawable bitmap as a purely decorative image with no content
 * description.
 */
package ru.ixvaza.giftcards.faq.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource
import resources.Drawables

@Composable
internal fun GiftCardsFAQImage(
    modifier: Modifier = Modifier
) {
    // FillHeight keeps the aspect ratio and scales the bitmap to the height of its bounds, so the
    // width follows from that height.
    Image(
        bitmap = ImageBitmap.imageResource(Drawables.faq_image),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.FillHeight
    )
}
