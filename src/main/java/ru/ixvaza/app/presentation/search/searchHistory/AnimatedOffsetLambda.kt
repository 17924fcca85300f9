/*
 * Maps the animatable's current float value to a horizontal IntOffset each time it is invoked.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class AnimatedOffsetLambda(private val animatable: Animatable<Float, AnimationVector1D>) : (Density) -> IntOffset{
    override fun invoke(density: Density): IntOffset {
        // Rounds to nearest, so 12.6 gives x = 13; y is always 0 and density is not used.
        return IntOffset(animatable.value.roundToInt(), 0)
    }
}
