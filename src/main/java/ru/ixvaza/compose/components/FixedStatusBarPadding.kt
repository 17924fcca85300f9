/*
 * Adds top padding equal to the top value of the FixedInsets provided through LocalFixedInsets,
 * falling back to FixedInsets(0.dp) when nothing is provided.
 */
package ru.ixvaza.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import utils.FixedInsets

val LocalFixedInsets = compositionLocalOf {
    FixedInsets(0.dp)
}

fun Modifier.fixedStatusBarsPadding(): Modifier {
    return this.composed {
        padding(top = LocalFixedInsets.current.top)
    }
}
