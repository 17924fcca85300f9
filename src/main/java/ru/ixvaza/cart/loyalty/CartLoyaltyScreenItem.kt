/*
 * Renders a lazy-list item that shows nothing but a 16 dp vertical gap, with no content or state.
 */
package ru.ixvaza.cart.loyalty

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.renderItem() {
    Spacer(Modifier.height(16.dp))
}
