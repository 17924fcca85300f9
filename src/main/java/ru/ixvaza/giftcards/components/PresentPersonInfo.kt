/*
 * Collects the phone and the message of a present's recipient in two text fields. Only digits and
 * '+' reach the caller from the phone field. A remembered focus flag makes leaving the phone field
 * call onPhoneChangeFinished, and a non-empty errorPhone turns the field's error state and label
 * on.
 */
package ru.ixvaza.giftcards.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.text.TPTextField

/** The recipient of a card given as a present: the phone (checked when left) and the message. */
@Composable
fun PresentPersonInfo(
    modifier: Modifier = Modifier,
    phone: String,
    name: String,
    errorPhone: String,
    onPhoneChanged: (String) -> Unit,
    onPhoneChangeFinished: () -> Unit,
    onNameChanged: (String) -> Unit,
) {
    // Remembered: a plain local would start false again on each recomposition (each typed digit)
    val hadFocus = remember { mutableStateOf(false) }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // An empty errorPhone means no error. A non-empty one both marks the field and becomes its
        // label.
        TPTextField(
            value = phone,
            onValueChange = { value -> onPhoneChanged(value.filter { it.isDigit() || it == '+' }) },
            modifier = Modifier.fillMaxWidth().onFocusChanged {
                // Fires only when focus is lost after the field actually had it. A callback that
                // reports no focus before the field was ever focused does not trigger the check.
                if (hadFocus.value && !it.hasFocus) onPhoneChangeFinished()
                // Stored after the check, so the check always compares against the previous focus
                // state.
                hadFocus.value = it.hasFocus
            },
            placeholder = stringResource(R.string.gift_cards_recipient_phone),
            isError = errorPhone.isNotEmpty(),
            label = errorPhone.ifEmpty { null },
            hasLabel = errorPhone.isNotEmpty(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
        )
        // The message passes through unfiltered.
        TPTextField(
            value = name,
            onValueChange = onNameChanged,
            modifier = Modifier.fillMaxWidth(),
            placeholder = stringResource(R.string.gift_cards_recipient_message),
        )
    }
}
