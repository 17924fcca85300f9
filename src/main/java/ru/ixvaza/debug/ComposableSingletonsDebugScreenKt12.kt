/*
 * Holds one lazy-list item that emits a single 8 dp spacer; ComposableSingletonsDebugScreenKt
 * reads it once and exposes it as lambda-9.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDebugScreenKt12 {
  val renderItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
  }
}
