/*
 * Keeps one composable lambda that shows ProfileStorySkeleton while a Coil subcompose image is
 * still loading.
 */
package ru.ixvaza.profile.profile.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

@Suppress("ClassName")
internal object ComposableSingletonsProfileStoriesKt {

    /**
     * The Loading state argument is ignored, and a bare Modifier means no size or padding is
     * imposed from here.
     */
    val imageLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        ProfileStorySkeleton(Modifier)
    }
}
