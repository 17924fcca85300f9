/*
 * Draws a compact tappable card for a partner loyalty program, stacking a 32dp image loaded by
 * Coil above its title; its size and placement come from the caller's modifier.
 */
package ru.ixvaza.cart.compose.bonus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
fun PartnerLoyaltyProgramView(
    modifier: Modifier,
    bonusProgramTitle: String,
    bonusProgramImage: String,
    onClick: () -> Unit,
) {
    // The caller's modifier goes first, so its size and margins apply outside the rounded clip;
    // padding after clickable keeps the 16dp inset area tappable too.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(color = AppTheme.colors.background)
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AsyncImage(
            model = bonusProgramImage,
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        // The title sits 10dp below the image and is cut to two lines with an ellipsis.
        Text(
            text = bonusProgramTitle,
            modifier = Modifier.padding(top = 10.dp),
            color = AppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.body1
        )
    }
}
