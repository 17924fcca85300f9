/*
 * Renders an editable form of four stacked text fields for a user's name, last name, second name
 * and email. It holds no state of its own: each field shows the value the caller passes in and
 * reports each keystroke through its changed callback. Each field's finish callback is handed to
 * onFocusRemoved. A non-null error string marks its field as erroneous and is shown as the field's
 * label. The three name fields use the Next IME action, while the email field uses Done and then
 * clears focus from the whole form.
 */
package ru.ixvaza.profile.edit.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import resources.R
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.components.utils.onFocusRemoved

/**
 * All text and error values default to empty or null, so a caller only has to supply the eight
 * callbacks; the visible text changes only when the caller feeds back a new value.
 */
@Composable
internal fun ProfileEditUserInfo(
    modifier: Modifier = Modifier,
    name: String = "",
    nameError: String? = null,
    lastName: String = "",
    lastNameError: String? = null,
    secondName: String = "",
    secondNameError: String? = null,
    email: String = "",
    emailError: String? = null,
    isFocusable: Boolean = true,
    nameChanged: (String) -> Unit,
    nameChangeFinished: () -> Unit,
    lastNameChanged: (String) -> Unit,
    lastNameChangeFinished: () -> Unit,
    secondNameChanged: (String) -> Unit,
    secondNameChangeFinished: () -> Unit,
    emailChanged: (String) -> Unit,
    emailChangeFinished: () -> Unit,
) {
    // Read once per composition so the Done action on the last field can clear focus from the form
    // rather than only from that field.
    val focusManager = LocalFocusManager.current
    // The caller's modifier applies to the column alone, while each field gets its own full-width
    // modifier; spacedBy puts 12 dp between neighbouring fields but none before the first or after
    // the last.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(space = 12.dp),
    ) {
        // For example, a nameError of "Required" sets isError and hasLabel to true and shows
        // "Required" as the label, while null turns both flags off and passes a null label. When
        // isFocusable is false, focusProperties stops the field from taking focus.
        TPTextField(
            value = name,
            onValueChange = nameChanged,
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
                .focusProperties { canFocus = isFocusable }
                .onFocusRemoved(nameChangeFinished),
            placeholder = stringResource(id = R.string.name),
            isError = nameError != null,
            label = nameError,
            hasLabel = nameError != null,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
                keyboardType = KeyboardType.Text,
            ),
        )
        // Same error and focus handling as the first field; the Next action uses the default
        // keyboard behaviour of moving focus onward to the following field.
        TPTextField(
            value = lastName,
            onValueChange = lastNameChanged,
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
                .focusProperties { canFocus = isFocusable }
                .onFocusRemoved(lastNameChangeFinished),
            placeholder = stringResource(id = R.string.secondName),
            isError = lastNameError != null,
            label = lastNameError,
            hasLabel = lastNameError != null,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
                keyboardType = KeyboardType.Text,
            ),
        )
        // The placeholder resource here is R.string.lastName, while the previous field for
        // lastName uses R.string.secondName.
        TPTextField(
            value = secondName,
            onValueChange = secondNameChanged,
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
                .focusProperties { canFocus = isFocusable }
                .onFocusRemoved(secondNameChangeFinished),
            placeholder = stringResource(id = R.string.lastName),
            isError = secondNameError != null,
            label = secondNameError,
            hasLabel = secondNameError != null,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
                keyboardType = KeyboardType.Text,
            ),
        )
        // The email keyboard type selects an email-style layout, and Done replaces Next because no
        // field follows.
        TPTextField(
            value = email,
            onValueChange = emailChanged,
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
                .focusProperties { canFocus = isFocusable }
                .onFocusRemoved(emailChangeFinished),
            placeholder = stringResource(id = R.string.email),
            isError = emailError != null,
            label = emailError,
            hasLabel = emailError != null,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Done,
                keyboardType = KeyboardType.Email,
            ),
            // Leaving the last field drops focus from the whole form
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus(force = true) },
            ),
        )
    }
}
