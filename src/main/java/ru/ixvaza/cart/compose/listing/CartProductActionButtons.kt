/*
 * Renders the labelled action tiles for a cart item. Change, delete and favorites each fix an
 * icon, a caption string and a theme background colour, then hand all layout and click handling to
 * one private builder. The three colour getters read the current theme, so, like the composables,
 * they can only be read during composition. Every tile tints its icon and caption with the theme's
 * primary background colour.
 */
package ru.ixvaza.cart.compose.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import resources.R

import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * This is a composable getter rather than a constant because it reads LocalTPColors.current, so
 * the colour follows whichever theme is provided where it is read.
 */
val FavoriteIconBgColor: Color
    @Composable get() = LocalTPColors.current.accent

val DeleteIconBgColor: Color
    @Composable get() = LocalTPColors.current.actionDelete

val ChangeIconBgColor: Color
    @Composable get() = LocalTPColors.current.actionChange

@Composable
fun ChangeIcon(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    CartItemAction(
        modifier = modifier,
        iconRes = R.drawable.ic_change,
        textRes = R.string.cart_action_change,
        backgroundColor = ChangeIconBgColor,
        onClick = onClick
    )
}

@Composable
fun DeleteIcon(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    CartItemAction(
        modifier = modifier,
        iconRes = R.drawable.ic_delete,
        textRes = R.string.cart_action_delete,
        backgroundColor = DeleteIconBgColor,
        onClick = onClick,
    )
}

@Composable
fun FavoritesIcon(
    modifier: Modifier = Modifier,
    isFavorite: Boolean,
    onClick: () -> Unit
) {
    // Only the icon reacts to isFavorite: false shows ic_favorite and true shows
    // ic_favorite_filled, while the caption and colour stay the same. Nothing here changes
    // isFavorite, so the caller has to pass the new value after onClick.
    CartItemAction(
        modifier = modifier,
        iconRes = if (isFavorite) R.drawable.ic_favorite_filled else R.drawable.ic_favorite,
        textRes = R.string.cart_action_favorites,
        backgroundColor = FavoriteIconBgColor,
        onClick = onClick
    )
}

@Composable
private fun CartItemAction(
    modifier: Modifier = Modifier,
    iconRes: Int,
    textRes: Int,
    backgroundColor: Color,
    onClick: () -> Unit
) {
    // Modifier order matters here. fillMaxHeight makes the tile as tall as the parent allows.
    // Background and clickable come before padding, so the colour and the ripple also cover the 22
    // dp side padding. Padding comes last, so it only insets the icon and caption.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(backgroundColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
            .padding(horizontal = 22.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No content description is set; the caption text below the icon carries the action's
        // name.
        Icon(
            imageVector = ImageVector.vectorResource(id = iconRes),
            contentDescription = null,
            tint = LocalTPColors.current.backgroundPrimary
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = textRes),
            color = LocalTPColors.current.backgroundPrimary,
            style = LocalTPTypography.current.caption
        )
    }
}
