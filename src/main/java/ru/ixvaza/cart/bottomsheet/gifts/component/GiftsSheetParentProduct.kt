/*
 * Renders the parent product of a gift sheet as one horizontal row: a rounded 70dp image tile on
 * the left and a column on the right holding the name and price, plus the old price beside the
 * current one when an old price is given.
 */
package ru.ixvaza.cart.bottomsheet.gifts.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.ixvaza.compose.components.text.OldPrice
import ru.ixvaza.compose.components.text.TextPrice
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * The caller's modifier is applied to the outer row before its own 16dp horizontal and 12dp
 * vertical padding; both prices are passed as plain Int values, and the price components do the
 * formatting.
 */
@Composable
fun ParentProduct(
    modifier: Modifier = Modifier,
    image: String,
    name: String,
    price: Int,
    oldPrice: Int?
) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Padding comes after clip and background, so the picture is inset by 10dp inside the
        // tinted rounded 70dp tile, leaving about 50dp for the image.
        AsyncImage(
            modifier = Modifier
                .size(70.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(LocalTPColors.current.primary)
                .padding(10.dp),
            model = imagePainter(image),
            contentDescription = "gift image"
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = name,
                style = LocalTPTypography.current.body,
                color = LocalTPColors.current.primary
            )
            // With price 500 and oldPrice 700 both prices appear; with a null oldPrice the inner
            // row is skipped and only 500 is shown.
            if (oldPrice != null) {
                // Current and old price side by side, aligned to the bottom
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Bottom
                ) {
                    TextPrice(color = LocalTPColors.current.primary, price = price)
                    OldPrice(price = oldPrice)
                }
            } else {
                TextPrice(color = LocalTPColors.current.primary, price = price)
            }
        }
    }
}
