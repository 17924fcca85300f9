/*
 * Creates a CartTotalState that survives recreation through its Saver; the selected argument is
 * used only on first creation.
 */
@file:JvmName("CartTotalStateKt")

package ru.ixvaza.cart.compose.total

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberCartTotalState(
    selected: Boolean = false
): CartTotalState {
    return rememberSaveable(saver = CartTotalState.Saver) {
        CartTotalState(selected)
    }
}
