package utils

import androidx.compose.ui.unit.Dp

/** Window insets fixed once for the screen; the status bar padding reads [top]. */
data class FixedInsets(val top: Dp)
