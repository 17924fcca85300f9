/*
 * Renders one row of the debug screen's lazy list for a text field, with its description on the
 * left and an input on the right. The input shows the value stored under the field's key in the
 * shared uiState. Each edit is sent as DebugAction.TextChanged through onAction rather than kept
 * locally, so the text changes only once the action handler updates fieldValues. Pressing Done
 * clears focus through focusManager.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import o50.DebugAction
import o50.DebugUiState
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.remote_config.domain.DebugTextFields
import ru.ixvaza.compose.theme.AppTheme

/**
 * Компонент, который отвечает за поля ввода на экране дебага
 * @param fields - набор полей для текстового ввода
 * @param uiState - стейт экрана дебага
 * @param onAction - callback для обработки действий с экраном [DebugAction]
 * @param focusManager - менеджер фокуса, снимающий фокус по нажатию Done
 */
internal class DebugScreenFieldItem(
    private val fields: List<DebugTextFields>,
    private val uiState: State<DebugUiState>,
    private val onAction: (DebugAction) -> Unit,
    private val focusManager: FocusManager
) {

    /**
     * This is an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item, and index picks which entry of fields to draw.
     */
    @Composable
    fun LazyItemScope.Render(index: Int) {
        // index must lie in 0 until fields.size, otherwise the list access throws.
        val item = fields[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.description,
                modifier = Modifier.weight(2f),
                color = AppTheme.colors.text,
                style = AppTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(16.dp))
            // A key missing from fieldValues shows as an empty string. Because remember is keyed
            // on onAction and item, the same change handler is kept across recompositions until
            // one of those changes.
            TPTextField(
                value = uiState.value.fieldValues[item.key].orEmpty(),
                onValueChange = remember(onAction, item) { DebugScreenTextChangeLambda(onAction, item) },
                modifier = Modifier.weight(
                    1f
                ),
                keyboardActions = KeyboardActions(onDone = DebugScreenFocusLambda(focusManager))
            )
        }
    }
}
