/*
 * Holds one lazy-list item that emits, in this order, a 16 dp spacer, a 1 dp HorizontalDivider and
 * another 16 dp spacer; ComposableSingletonsDebugScreenKt exposes it as lambda-3.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDebugScreenKt6 {
  val renderItem: @Composable LazyItemScope.() -> Unit = {
    val modifier: Modifier = Modifier
    Spacer(modifier.height(16.dp))
    HorizontalDivider(thickness = 1.dp)
    Spacer(modifier.height(16.dp))
  }
}
