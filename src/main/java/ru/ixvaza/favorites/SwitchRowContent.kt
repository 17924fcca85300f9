/*
 * Draws a labelled switch row for a lazy list item, followed by a 12 dp gap below it. The switch
 * shows the checked flag from the favorites state. Each toggle is reported as a switch-changed
 * event, and the row does not change any state itself. The switch therefore only moves after the
 * state is updated and this content recomposes with the new flag.
 */
package ru.ixvaza.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import presentation.FavoritesEvent
import presentation.FavoritesState
import resources.R
import ru.ixvaza.compose.components.switcher.TPSwitch
import ru.ixvaza.compose.theme.AppTheme

class SwitchRowContent(
    private val state: FavoritesState,
    private val onEvent: (FavoritesEvent) -> Unit
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .padding(start = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                stringResource(R.string.orders_switch_text),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.textStyle()
            )
            Spacer(Modifier.width(8.dp))
            TPSwitch(checked = state.switchChecked, onCheckedChange = { checked ->
                onEvent(FavoritesEvent.SwitchChanged(checked))
            })
        }
        Spacer(Modifier.height(12.dp))
    }
}
