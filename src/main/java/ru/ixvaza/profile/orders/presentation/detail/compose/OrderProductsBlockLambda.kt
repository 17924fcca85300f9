/*
 * Holds a composable lambda that shows the localized products heading as one line of body text in
 * the theme's primary text color.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import resources.R
import ru.ixvaza.compose.theme.AppTheme

val productsBlockLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.order_products_title),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body
    )
}
