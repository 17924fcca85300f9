/*
 * Provides shimmer parameters to descendants, falling back to DefaultShimmerParams() when nothing
 * is provided.
 */
package ru.ixvaza.compose.components.shimmer

import androidx.compose.runtime.staticCompositionLocalOf
import shimmer.DefaultShimmerParams
import shimmer.ShimmerParams

internal val LocalShimmer = staticCompositionLocalOf<ShimmerParams> { DefaultShimmerParams() }
