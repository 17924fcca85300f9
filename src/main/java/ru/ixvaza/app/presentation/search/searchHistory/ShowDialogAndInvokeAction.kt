/*
 * Runs the wrapped callback first, then sets showDialog to true, so the flag changes only after
 * onClick returns.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.runtime.MutableState

internal class ShowDialogAndInvokeAction(private val onClick: () -> Unit, private val showDialog: MutableState<Boolean>) : () -> Unit{
    override fun invoke() {
        onClick()
        showDialog.value = true
    }
}
