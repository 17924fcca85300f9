package ru.ixvaza.debug

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

/**
 * [Function1] для передачи в KeyboardActions onDone поля ввода
 * @param focusManager - менеджер фокуса, у которого снимается фокус
 */
internal class DebugScreenFocusLambda(
    private val focusManager: FocusManager,
) : Function1<KeyboardActionScope, Unit> {

    /**
     * The keyboard action scope is ignored; Done only clears focus, which also hides the keyboard,
     * and nothing is sent to onAction.
     */
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
