package ru.ixvaza.debug

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import resources.DebugStrings
import state.DebugUiState
import ru.ixvaza.compose.theme.AppTheme

// Lazy list item content showing the primary info line of the debug screen.
internal fun ScreenItem8(
    state: State<DebugUiState>
): @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(DebugStrings.primaryInfoFormat, state.value.primaryInfo),
        modifier = Modifier
            .fillMaxWidth(),
        color = AppTheme.colors.onSurface,
        style = AppTheme.typography.bodyLarge
    )
}
