/*
 * Defines ready-made bodies for the rows of CartAeroflotBonusView, each typed as a LazyItemScope
 * lambda so it can be passed directly as lazy list item content. The title gets padding before its
 * background, so the theme colour fills only the area inside the 16dp inset.
 */
package ru.ixvaza.cart.bottomsheet.aeroflot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R
import ru.ixvaza.compose.theme.AppTheme

// Элементы списка CartAeroflotBonusView
internal val titleContent: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.cart_aeroflot_bonus_title),
        modifier = Modifier.padding(16.dp)
            .background(AppTheme.colors.background),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title,
    )
}

internal val topSpacerContent: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.height(32.dp).background(AppTheme.colors.background)
    )
}

/**
 * Unlike the title, the subtitle has no padding or background of its own, so spacing around it
 * comes from the neighbouring spacer rows.
 */
internal val subtitleContent: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.cart_aeroflot_bonus_subtitle),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body,
    )
}

/**
 * This gap, unlike the top spacer, sets no background.
 */
internal val bottomSpacerContent: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.height(16.dp),
    )
}
