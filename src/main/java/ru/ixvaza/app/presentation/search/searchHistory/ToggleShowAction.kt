/*
 * Flips the showDialog flag on each call, then passes null to setSwipedItemId.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.runtime.MutableState

internal class ToggleShowAction(private val showDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDialog.value = !showDialog.value
        setSwipedItemId(null)
    }
}
