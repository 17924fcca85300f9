/*
 * Holds one lazy-list item that emits, in this order, an 8 dp spacer, a 1 dp HorizontalDivider and
 * a 16 dp spacer; ComposableSingletonsDebugScreenKt exposes it as lambda-8.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDebugScreenKt11 {
  val renderItem: @Composable LazyItemScope.() -> Unit = {
    val modifier: Modifier = Modifier
    Spacer(modifier.height(8.dp))
    HorizontalDivider(thickness = 1.dp)
    Spacer(modifier.height(16.dp))
  }
}
