/*
 * Full-width toggle button list item that is enabled only while DebugUiState.isEditable() returns
 * true; a click sends DebugAction.ToggleButton through onAction.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import debugstate.DebugAction
import debugstate.DebugUiState

import ru.ixvaza.compose.components.buttons.TPButton

import debugresources.R

@Composable
internal fun LazyItemScope.RenderToggleButton(
    state: State<DebugUiState>,
    onAction: (DebugAction) -> Unit,
) {
    // remember keyed on onAction keeps the same ToggleButtonClicked instance across
    // recompositions.
    TPButton(
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(R.string.toggle_button_label),
        false,
        enabled = state.value.isEditable(),
        onClick = remember(onAction) { ToggleButtonClicked(onAction) },
    )
}
