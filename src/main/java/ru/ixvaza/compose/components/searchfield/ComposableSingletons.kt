/*
 * Holds one composable lambda that draws the search icon from the app's drawables at 16 dp, tinted
 * with the theme's icon colour and without a content description.
 */
package ru.ixvaza.compose.components.searchfield

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import resources.Drawables
import ru.ixvaza.compose.theme.AppTheme

object `ComposableSingletons$TPSearchFieldKt` {
    @JvmField
    var `lambda-1`: @Composable() () -> Unit = @Composable {
        Icon(
            ImageVector.vectorResource(Drawables.searchIcon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = AppTheme.colors.iconTint
        )
    }
}
