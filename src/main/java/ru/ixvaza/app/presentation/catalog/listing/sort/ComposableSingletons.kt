/*
 * Holds one shared composable lambda that draws the sort check icon with 16 dp of horizontal
 * padding. Because it is a val inside an object, every caller reuses the same lambda instance. Its
 * AnimatedVisibilityScope receiver means it can only be passed where such a scope is provided.
 */
package ru.ixvaza.app.presentation.catalog.listing.sort

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.app.R

object ComposableSingletons {
    object CatalogSortViewKt {
        val sortViewContent: @Composable AnimatedVisibilityScope.() -> Unit = {
            Image(
                painter = painterResource(R.drawable.ic_sort_check),
                contentDescription = "",
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
    }
}
