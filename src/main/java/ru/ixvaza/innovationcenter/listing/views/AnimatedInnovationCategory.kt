/*
 * Shows a 76 dp cropped category image. When visible is true, the image is shifted left by offset,
 * treated as dp. The shift is applied only after a launched effect has copied visible into local
 * state.
 */
package ru.ixvaza.innovationcenter.listing.views

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun AnimatedInnovationCategory(
    imageUrl: String,
    visible: Boolean,
    offset: Float,
) {
    // The state starts false, so the first composition always draws the image unshifted, even when
    // visible is already true.
    val visibleState: MutableState<Boolean> = remember { mutableStateOf(false) }
    // The shifted image is shown only after the effect has applied [visible]
    LaunchedEffect(visible) {
        visibleState.value = visible
    }

    if (visibleState.value) {
        // The offset is read as dp and converted to pixels in the layer. For example, offset 10 at
        // density 2 gives translationX = -20 px, a shift to the left that does not change the
        // layout size.
        val offsetDp = with(LocalDensity.current) { offset.dp }
        AsyncImage(
            model = imageUrl,
            contentDescription = "innovationCategory",
            modifier = Modifier.size(76.dp).graphicsLayer { translationX = -offsetDp.toPx() },
            contentScale = ContentScale.Crop
        )
    } else {
        // This branch draws the same image with no translation while the local state is false.
        AsyncImage(
            model = imageUrl,
            contentDescription = "innovationCategory",
            modifier = Modifier.size(76.dp),
            contentScale = ContentScale.Crop
        )
    }
}
