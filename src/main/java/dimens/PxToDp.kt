package dimens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** A length in pixels (the bottom bar's height, LocalBottomNavBarHeightProvider) in dp at the screen's density. */
@Composable
fun pxToDp(pixels: Int): Dp = with(LocalDensity.current) { pixels.toDp() }
