/*
 * Lays out the map chooser: a title followed by one clickable text row per map app, in the order
 * Yandex, 2GIS, then Google. Each row only invokes the callback it is given, so all intent
 * building stays with the caller. The hideGoogle flag decides whether the third row is composed at
 * all.
 */
package ru.ixvaza.profile.orders.presentation.mapchooser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R
import ru.ixvaza.compose.theme.AppTheme

@Composable
internal fun MapChooserScreen(
    hideGoogle: Boolean,
    yandexClick: () -> Unit,
    _2GisClick: () -> Unit,
    googleClick: () -> Unit,
) {
    Column {
        // Padding comes before height, so the 44dp box sits inside 16dp on every side and the
        // title takes 76dp of height in total.
        Text(
            text = stringResource(R.string.compose_profile_orders_bottom_sheet_open_map),
            modifier = Modifier
                .padding(16.dp)
                .height(44.dp),
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.title,
        )
        MapRow(stringResource(R.string.compose_profile_orders_bottom_sheet_yandex_map), yandexClick)
        MapRow(stringResource(R.string.compose_profile_orders_bottom_sheet_dgis_map), _2GisClick)
        // When hideGoogle is true only two rows appear, and googleClick is never invoked.
        if (!hideGoogle) {
            MapRow(stringResource(R.string.compose_profile_orders_bottom_sheet_google_map), googleClick)
        }
    }
}

/**
 * Each row is 48dp tall and full width. Because clickable follows the horizontal padding, the 16dp
 * strips on both sides are outside the click target. indication = null turns off the press effect,
 * and the remembered interaction source survives recomposition.
 */
@Composable
fun MapRow(name: String, click: () -> Unit) {
    Text(
        text = name,
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { click() },
        color = AppTheme.colors.onSurface,
        style = AppTheme.typography.body1,
    )
}
