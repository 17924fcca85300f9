package ru.ixvaza.debug

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

// Keyboard "done" action: drops focus from the input field.
internal class ClearSelection(
    private val selection: FocusManager,
) : (KeyboardActionScope) -> Unit {

    /**
     * The scope parameter is not used; any done action clears focus.
     */
    override fun invoke(scope: KeyboardActionScope) {
        selection.clearFocus()
    }
}
