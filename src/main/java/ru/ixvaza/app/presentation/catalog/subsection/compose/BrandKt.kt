/*
 * Supplies the loading, success and error slot lambdas for a Coil SubcomposeAsyncImage. Each
 * public property forwards the slot scope and painter state to a private composable, which ignores
 * the scope. Success and error both paint the theme's card background, so a failed load leaves an
 * empty card of the same size.
 */
package ru.ixvaza.app.presentation.catalog.subsection.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import ru.ixvaza.compose.components.shimmer.shimmerEffect
import ru.ixvaza.compose.theme.LocalTPColors

// Slot contents for the SubcomposeAsyncImage that shows a brand logo.
object BrandKt {

    /**
     * Loading slot: fills the image bounds with the shared shimmer until Coil reports a result.
     */
    val shimmerPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        { state -> renderShimmer(this, state) }

    /**
     * Success slot: draws the loaded painter centered on the card background.
     */
    val brandImage: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit =
        { state -> renderBrandImage(this, state) }

    /**
     * Error slot: shows only the card background, with no fallback image.
     */
    val backgroundPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        { state -> renderBackground(this, state) }

    @Composable
    private fun renderShimmer(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .shimmerEffect()
        )
    }

    @Composable
    private fun renderBrandImage(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Success) {
        // The color comes from the composition local, so it follows whatever LocalTPColors
        // provides at the call site.
        val theme = LocalTPColors.current
        // Padding of 18dp sideways and 12dp vertically comes after the background, so the color
        // fills the whole box while the logo is inset.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(theme.cardBackground)
                .padding(horizontal = 18.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = state.painter,
                contentDescription = "brand",
            )
        }
    }

    @Composable
    private fun renderBackground(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Error) {
        val theme = LocalTPColors.current
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(theme.cardBackground),
        )
    }
}
