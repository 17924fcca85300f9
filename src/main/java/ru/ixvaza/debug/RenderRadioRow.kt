/*
 * Labelled radio list row. The checked mark reflects DebugUiState.isChecked(), and a click sends
 * DebugAction.RadioToggled, so the mark changes only once the handler updates state.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import debugstate.DebugAction
import debugstate.DebugUiState

import ru.ixvaza.compose.components.radio.TPRadioButton

import ru.ixvaza.compose.theme.AppTheme

import debugresources.R

@Composable
internal fun LazyItemScope.RenderRadioRow(
    state: State<DebugUiState>,
    onAction: (DebugAction) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the label fill the remaining width, pushing the spacer and radio button
        // to the row's end.
        Text(
            text = stringResource(R.string.radio_label),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
            modifier = Modifier.weight(1f)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // remember keyed on onAction reuses one RadioClicked instance until the callback itself
        // changes.
        TPRadioButton(
            checked = state.value.isChecked(),
            onCheckedChange = remember(onAction) { RadioClicked(onAction) },
        )
    }
}
