/*
 * Draws a drawable resource as a cropped image, with two wrappers that fix the resource to the
 * digital or physical card picture and pass the caller's modifier through.
 */
package ru.ixvaza.giftcards.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import ru.ixvaza.giftcards.R

@Composable
fun Card(
    modifier: Modifier = Modifier,
    imageRes: Int
) {
    // Crop scales the picture to fill the modifier's bounds and cuts off whatever overflows.
    Image(
        painter = painterResource(imageRes),
        contentDescription = "card",
        modifier = modifier,
        contentScale = ContentScale.Crop
    )
}

@Composable
fun DigitalCard(
    modifier: Modifier = Modifier
) {
    Card(modifier, R.drawable.card_digital)
}

@Composable
fun PhysicalCard(
    modifier: Modifier = Modifier
) {
    Card(modifier, R.drawable.card_physical)
}
