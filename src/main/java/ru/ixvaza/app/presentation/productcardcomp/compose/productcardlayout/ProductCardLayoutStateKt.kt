/*
 * Creates a ProductCardLayoutState that outlives recomposition and saved-state restoration, built
 * from an initial offset, the density and the content's scroll state.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.gestures.ScrollableState

@Composable
fun rememberProductCardLayoutState(
    initialOffset: Float = Float.NaN,
    contentScrollable: ScrollableState,
    density: Density = LocalDensity.current,
): ProductCardLayoutState {
    // On restore, the saver from createSaver rebuilds the state and the lambda is skipped. No keys
    // are passed, so a later change of initialOffset or contentScrollable does not replace the
    // held state.
    return rememberSaveable(
        saver = ProductCardLayoutState.createSaver(density, contentScrollable)
    ) {
        ProductCardLayoutState(
            initialOffset = initialOffset,
            density = density,
            contentScrollable = contentScrollable
        )
    }
}
