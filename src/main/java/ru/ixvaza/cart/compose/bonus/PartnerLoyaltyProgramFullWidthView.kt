/*
 * Draws a full-width, 64dp-tall tappable card for a partner loyalty program, with a 32dp image
 * that Coil loads from the given string and the title beside it in one row. The caller supplies
 * the title, the image source and the click handler, and the composable holds no state of its own.
 */
package ru.ixvaza.cart.compose.bonus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun PartnerLoyaltyProgramFullWidthView(
    bonusProgramTitle: String,
    bonusProgramImage: String,
    onClick: () -> Unit,
) {
    // Modifier order matters here: the first padding leaves a 16dp margin outside the card, clip
    // comes before background and clickable so the fill and press ripple follow the rounded
    // corners, and the last padding insets the content while the whole card stays tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(color = AppTheme.colors.background)
            .height(64.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = bonusProgramImage,
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        // The title is cut to two lines with an ellipsis so it fits the fixed 64dp height.
        Text(
            text = bonusProgramTitle,
            modifier = Modifier.padding(start = 16.dp, top = 0.dp),
            color = AppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.subtitle1
        )
    }
}
