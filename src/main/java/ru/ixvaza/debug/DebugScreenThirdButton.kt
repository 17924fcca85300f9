/*
 * Draws a full-width button inside a lazy list item that sends DebugAction.ThirdButton through
 * onAction when clicked. Its label comes from the debug_third_button string resource.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import k50.R
import o50.DebugAction
import ru.ixvaza.compose.components.buttons.TPButton

/**
 * Кнопка на экране дебага, отправляющая действие [DebugAction.ThirdButton]
 * @param onAction - callback для обработки действий с экраном [DebugAction]
 */
internal class DebugScreenThirdButton(
    private val onAction: (DebugAction) -> Unit
) {

    @Composable
    fun LazyItemScope.invoke() {
        // Because remember is keyed on onAction, the same click handler is kept across
        // recompositions until onAction changes.
        TPButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.debug_third_button),
            false,
            onClick = remember(onAction) { DebugScreenThirdButtonClick(onAction) }
        )
    }
}
