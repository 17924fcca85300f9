package ru.ixvaza.compose.components.searchfield

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import h1.c_2
import r1.i_2
import resources.Drawables
import theme.AppTheme

/**
 * Holds the search field's leading icon as one shared lambda, so the same composable instance is
 * reused on every recomposition.
 */
object `ComposableSingletons$TPSearchFieldKt` {
    @JvmField
    var `lambda-1`: @Composable() () -> Unit = @Composable {
        Icon(
            i_2.b(c_2.k, Drawables.searchIcon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = AppTheme.colors.iconTint
        )
    }
}
