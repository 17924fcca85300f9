/*
 * Shows a swipe-to-confirm control: it creates a remembered SwipeableButtonState and passes it to
 * SwipeableButton with a thumb, fixed texts and a three-colour gradient background, and forwards
 * the enable flags, progress and swipe-learnt callbacks to SwipeableButton unchanged.
 */
package ru.ixvaza.innovationcenter.swipe.views

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun InnovationLockView(
    modifier: Modifier = Modifier,
    isSwipeEnabled: Boolean,
    isButtonEnabled: Boolean,
    onProgress: (Float) -> Unit,
    onSwipeLearnt: () -> Unit
) {
    val density = LocalDensity.current
    // The positional threshold lambda ignores the total distance it receives and always returns
    // 400 dp in pixels, e.g. 1000 px at density 2.5, using the density captured from the
    // composition.
    val swipeableButtonState = rememberSwipeableButtonState(initialValue = SwipeButtonAnchor.Start, { with(density) { 400.dp.toPx() } })
    // A saveable MutableState keeps this flag across recomposition and configuration changes;
    // onPositionChanged sets it to true when the button settles on End and to false on Start.
    var isLoading = rememberSaveable {
        mutableStateOf(false)
    }
    SwipeableButton(
        state = swipeableButtonState,
        thumbLayout = {
            ButtonThumb()
        },
        processLayout = {
            Text("InnovationLockView processLayout")
        },
        endLayout = {
            Text("InnovationLockView endLayout")
        },
        modifier = modifier,
        background = SwipeableButtonDefaults.background(
            AppTheme.custom.background,
            brush = Brush.b(
                listOf(
                    Color(0xFF937EE1),
                    Color(0xFF5CB3FE),
                    Color(0xFF0D9DCD)
                )
            )
        ),
        onPositionChanged = { anchor ->
            isLoading.setLoading(anchor == SwipeButtonAnchor.End)
        },
        isButtonEnabled = isButtonEnabled,
        isSwipeEnabled = isSwipeEnabled,
        onProgress = onProgress,
        onSwipeLearnt = onSwipeLearnt
    )
}

/**
 * Writes through the MutableState, so any composable reading the flag recomposes.
 */
private fun MutableState<Boolean>.setLoading(loading: Boolean) {
    value = loading
}
