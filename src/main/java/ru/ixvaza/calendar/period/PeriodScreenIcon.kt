/*
 * Holds a composable lambda that draws the period vector icon, tinted with the theme's primary
 * icon colour, for any caller that takes an icon slot.
 */
package ru.ixvaza.calendar.period

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import ru.ixvaza.compose.theme.TPTheme
import icons.R

internal val periodScreenIcon: @Composable () -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.period_icon),
        contentDescription = "",
        tint = TPTheme.colors.iconPrimary,
    )
}
