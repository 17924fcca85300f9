/*
 * Draws a label's icon from its BadgeState resource as a tappable image.
 */
package ru.ixvaza.compose.components.badge

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import badge.BadgeState

/** A product label shown as its image, at the height of the row it sits in. */
@Composable
fun Badge(
    iconResource: BadgeState,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The caller's modifier comes first, then fillMaxHeight and clickable. clickable is applied
    // even with the default empty onClick, so the image always takes taps.
    Image(
        painter = painterResource(iconResource.icon),
        contentDescription = contentDescription,
        modifier = modifier.fillMaxHeight().clickable(onClick = onClick),
    )
}
