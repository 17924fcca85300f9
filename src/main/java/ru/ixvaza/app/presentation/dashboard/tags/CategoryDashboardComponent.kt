/*
 * Draws a tappable category tile. It is a rounded card in the surface color, 132dp high, with an
 * image from an optional URL above a label of at most two centered lines. Tapping anywhere on the
 * card shows a ripple and calls onClick, which does nothing by default.
 */
package ru.ixvaza.app.presentation.dashboard.tags

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun CategoryDashboardComponent(
    text: String,
    imageUrl: String?,
    onClick: () -> Unit = {}
) {
    // Background and clip use the same 16dp shape. Clip comes before clickable so the ripple stays
    // inside the rounded corners. Padding comes after clickable, so the padded edge is part of the
    // touch target too.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .height(132.dp)
            .background(
                color = AppTheme.colors.surface,
                shape = RoundedCornerShape(16.dp),
            )
            .clip(RoundedCornerShape(16.dp))
            .clickable(
                indication = rememberRipple(),
                interactionSource = remember { MutableInteractionSource() }
            ) {
                onClick()
            }
            .padding(horizontal = 6.dp, vertical = 12.dp)
    ) {
        // The image sits in a fixed 52dp band that spans the card width less 12dp on each side.
        // The nullable imageUrl is handed to imagePainter without a check here.
        AsyncImage(
            model = imagePainter(imageUrl),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 4.dp)
                .height(52.dp)
        )
        // The Box takes the space left below the image. The Text's own align(Center) overrides the
        // Box's TopStart, so the label is centered in that space.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                modifier = Modifier.align(
                    Alignment.Center
                ),
                text = text,
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = AppTheme.typography.body
            )
        }
    }
}
