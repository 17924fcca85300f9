/*
 * Label-and-value list row showing DebugUiState.info() beside a caption label. The value is read
 * from state.value during composition, so the row recomposes when the state changes.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import debugstate.DebugUiState

import ru.ixvaza.compose.theme.AppTheme

import debugresources.R

@Composable
internal fun LazyItemScope.RenderInfoRow(
    state: State<DebugUiState>,
) {
    Row {
        Text(
            text = stringResource(R.string.info_label),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.caption,
            modifier = Modifier.alignByBaseline(),
        )
        // weight(1f) gives the value all the width left after the label, and TextAlign.End pushes
        // it to the right edge; alignByBaseline on both texts lines up the caption and body styles
        // despite their different sizes.
        Text(
            text = state.value.info(),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
            textAlign = TextAlign.End,
            modifier = Modifier.weight(1f).alignByBaseline(),
        )
    }
}
