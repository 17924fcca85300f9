/*
 * Input list row that pairs a text field with a radio button, both driven by DebugUiState. Edits,
 * radio clicks and the keyboard Done key each go through small handler objects. Edits and radio
 * clicks become DebugAction values sent to onAction, while Done only clears focus through the
 * given FocusManager. The field shows inputText(), and edits come back only through state, so the
 * field changes after the action is handled.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import debugstate.DebugAction
import debugstate.DebugUiState

import ru.ixvaza.compose.components.radio.TPRadioButton
import ru.ixvaza.compose.components.text.TPTextField

import debugresources.R

@Composable
internal fun LazyItemScope.RenderInputRow(
    state: State<DebugUiState>,
    onAction: (DebugAction) -> Unit,
    selection: FocusManager,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // weight(1f) lets the field take the width left after the 8dp spacer and the radio
            // button.
            TPTextField(
                value = state.value.inputText(),
                onValueChange = remember(onAction) { InputChanged(onAction) },
                modifier = Modifier.weight(1f),
                enabled = !state.value.isEditable(),
                label = stringResource(R.string.input_label),
                keyboardActions = KeyboardActions(onDone = ClearSelection(selection)),
            )
            Spacer(modifier = Modifier.width(8.dp))
            TPRadioButton(
                checked = state.value.isInputChecked(),
                onCheckedChange = remember(onAction) { InputRadioClicked(onAction) },
            )
        }
    }
}
