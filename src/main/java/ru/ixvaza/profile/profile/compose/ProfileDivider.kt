/*
 * Draws a thin horizontal divider in the theme's divider colour, inset from both sides, over a
 * strip of the theme's main background.
 */
package ru.ixvaza.profile.profile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

@Composable
internal fun ProfileDivider() {
    // Padding is applied before background, so the background also stops 16 dp short of each edge.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .background(color = AppTheme.colors.background)
    ) {
        // This second 16 dp inset stacks on the Box's, so the line begins 32 dp in from each outer
        // edge.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = AppTheme.colors.divider
        )
    }
}
