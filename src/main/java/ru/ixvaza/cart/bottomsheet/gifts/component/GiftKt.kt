/*
 * Renders one gift entry as a horizontal row: a 70dp image tile on the left, then a column with
 * the gift name above a line holding the price block at the start and a round action icon at the
 * end. The price block shows the OldPrice component above the gift price label when a price is
 * given, and only the label when it is null. The trailing icon mirrors isAdded, a filled plus when
 * not added and an outlined check when added. Both icons call the same onClick, so Gift keeps no
 * state and the caller must flip isAdded itself.
 */
package ru.ixvaza.cart.bottomsheet.gifts.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import resources.R
import ru.ixvaza.compose.components.text.OldPrice
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun Gift(
    modifier: Modifier = Modifier,
    image: String,
    name: String,
    price: Int?,
    isAdded: Boolean,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so any size or click set by the caller wraps the outer
    // 16dp horizontal and 12dp vertical padding.
    Row(
        modifier = modifier.padding(
            horizontal =  16.dp,
            vertical =  12.dp,
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Background is applied before padding, so the rounded fill covers the whole 70dp tile
        // while the picture is inset 10dp and drawn in the remaining 50dp.
        AsyncImage(
            model = imagePainter(
                image,
            ),
            contentDescription = "gift image",
            modifier = Modifier
                .size(70.dp)
                .background(
                    color = LocalTPColors.current.background3,
                    shape = RoundedCornerShape(10.dp),
                )
                .padding(10.dp)
        )

        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                text = name,
                style = LocalTPTypography.current.secondaryCard,
                color = LocalTPColors.current.background3,
            )

            // fillMaxWidth with SpaceBetween pushes the action icon to the far end of the row and
            // keeps the price block at the start, however short the price text is.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // A null price hides the amount entirely and leaves only the label, so the row is
                // shorter than in the priced case.
                if (price != null) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        OldPrice(
                            price = price,
                        )

                        Text(
                            text = stringResource(R.string.gift_price_label),
                            style = LocalTPTypography.current.tertiaryCard,
                            color = LocalTPColors.current.background3,
                        )
                    }
                } else {
                    Text(
                        text = stringResource(R.string.gift_price_label),
                        style = LocalTPTypography.current.tertiaryCard,
                        color = LocalTPColors.current.background3,
                    )
                }

                // The same onClick is passed in both states, so a tap on either icon reports only
                // that the gift was tapped, not which way it should toggle.
                if (isAdded) {
                    AddedIcon(onClick = onClick)
                } else {
                    PlusIcon(onClick = onClick)
                }
            }
        }
    }
}

@Composable
private fun PlusIcon(onClick: () -> Unit) {
    // Modifier order matters here: clipping before background and clickable makes both the accent
    // fill and the touch feedback circular, and the trailing 8dp padding leaves a 20dp area for
    // the glyph inside the 36dp circle.
    Icon(
        imageVector = ImageVector.vectorResource(
            id = R.drawable.ic_plus
        ),
        contentDescription = null,
        modifier = Modifier
            .size(36.dp)
            .clip(
                shape = CircleShape,
            )
            .background(
                color = LocalTPColors.current.accentPrimary
            )
            .clickable(
                onClick = onClick,
            )
            .padding(8.dp),
        tint = LocalTPColors.current.background3,
    )
}

@Composable
private fun AddedIcon(onClick: () -> Unit) {
    // Unlike PlusIcon there is no clip or fill, only a 1dp circular accent outline, and the check
    // glyph uses the same accent tint.
    Icon(
        imageVector = ImageVector.vectorResource(
            id = R.drawable.ic_check,
        ),
        contentDescription = null,
        modifier = Modifier
            .size(36.dp)
            .border(
                width = 1.dp,
                color = LocalTPColors.current.accentPrimary,
                shape = CircleShape
            )
            .clickable(
                onClick = onClick,
            )
            .padding(8.dp),
        tint = LocalTPColors.current.accentPrimary,
    )
}
