/*
 * Shows a bottom sheet with a description, an email field and a save button. The caller owns all
 * state: the text, error and button flags come in as parameters, and every keystroke, focus loss
 * and save tap goes back out through callbacks.
 */
package ru.ixvaza.profile.notificationsettings.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import resources.R as CartR
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.components.utils.onFocusRemoved
import ru.ixvaza.compose.theme.AppTheme

@Composable
internal fun EmailSheet(
    email: String,
    emailError: String,
    isButtonEnabled: Boolean,
    isButtonLoading: Boolean,
    onEmailChanged: (String) -> Unit,
    onEmailChangeFinished: () -> Unit,
    onSaveClick: () -> Unit,
) {
    // Captured for the Done key action below, which clears focus from the field.
    val focusManager = LocalFocusManager.current
    TPBottomSheetDialog(
        modifier = Modifier.padding(bottom = 8.dp),
        title = stringResource(CartR.string.cart_change_email_title)
    ) {
        Text(
            text = stringResource(CartR.string.cart_change_email_description),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body1
        )
        Spacer(Modifier.height(16.dp))
        val emailHint = stringResource(CartR.string.cart_email)
        // Remembered without keys, so one options object is built and reused on every
        // recomposition.
        val keyboardOptions = remember {
            KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            )
        }
        // Keyed on focusManager, so the Done handler is rebuilt if a different focus manager is
        // provided.
        val keyboardActions = remember(focusManager) {
            KeyboardActions(onDone = { focusManager.clearFocus(true) })
        }
        TPTextField(
            value = email,
            onValueChange = onEmailChanged,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusRemoved(onEmailChangeFinished)
                .padding(horizontal = 16.dp),
            placeholder = emailHint,
            isError = emailError.isNotEmpty(),
            label = emailError,
            hasLabel = emailError.isNotEmpty(),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions
        )
        Spacer(Modifier.height(24.dp))
        // Enabled and loading come straight from the caller, and this sheet does no checking of
        // its own before it calls onSaveClick.
        primaryButton(
            text = stringResource(CartR.string.cart_save_email),
            enabled = isButtonEnabled,
            isLoading = isButtonLoading,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            onClick = onSaveClick
        )
    }
}
