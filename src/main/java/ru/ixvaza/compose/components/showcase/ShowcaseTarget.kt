package ru.ixvaza.compose.components.showcase

import androidx.compose.ui.geometry.Rect

/** A component taking part in the showcase: its key and its bounds in the root. */
data class ShowcaseTarget(val key: String, val bounds: Rect)
