/*
 * Groups the three Coil subcompose slot lambdas for the consultant image: a shimmer while loading,
 * the circular image on success, and an icon on error.
 */
package ru.ixvaza.personalconsultant.compose

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

object ComposableSingletonsPersonalConsultantKt {
    val shimmerPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        shimmerPlaceholderContent

    val image: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit =
        imageContent

    val icon: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        iconContent
}
