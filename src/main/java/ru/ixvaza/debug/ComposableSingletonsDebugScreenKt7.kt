/*
 * Holds one lazy-list item that emits a 16 dp spacer and then a 1 dp HorizontalDivider, with no
 * spacer after it; ComposableSingletonsDebugScreenKt exposes it as lambda-4.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDebugScreenKt7 {
  val renderItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
    HorizontalDivider(thickness = 1.dp)
  }
}
