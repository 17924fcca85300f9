/*
 * Shows a dots loading indicator in the theme accent color, centered in an area the caller sizes.
 */
package ru.ixvaza.compose.components.paging

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.ixvaza.compose.components.loader.DotsLoading
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun PagingLoader(modifier: Modifier = Modifier) {
    // The caller's modifier goes on the Box, not the indicator, so it sets the area the dots are
    // centered in.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        DotsLoading(color = AppTheme.colors.accent)
    }
}
