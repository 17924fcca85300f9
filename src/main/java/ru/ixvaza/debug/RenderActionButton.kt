/*
 * Full-width action button list item whose label comes from string resources and whose click sends
 * DebugAction.ActionButton through onAction.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import debugstate.DebugAction

import ru.ixvaza.compose.components.buttons.TPButton

import debugresources.R

@Composable
internal fun LazyItemScope.RenderActionButton(
    onAction: (DebugAction) -> Unit,
) {
    // remember keyed on onAction keeps one ActionButtonClicked instance across recompositions and
    // creates a new one only when the callback changes.
    TPButton(
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(R.string.action_button_label),
        false,
        false,
        onClick = remember(onAction) { ActionButtonClicked(onAction) },
    )
}
