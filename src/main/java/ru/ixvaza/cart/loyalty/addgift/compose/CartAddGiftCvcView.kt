/*
 * Renders a CVC entry step with a headline, a numeric text field and a continue button. State is
 * hoisted: the caller owns cvcValue, isError and count, receives each accepted edit through
 * cvcValueChange and handles continueClick. The supplied FocusRequester is attached to the field
 * and asked for focus after the first frame.
 */
package ru.ixvaza.cart.loyalty.addgift.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.android.awaitFrame
import res.R
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun CartAddGiftCvcView(
    cvcValue: String,
    isError: Boolean,
    count: Int,
    focusRequester: FocusRequester,
    cvcValueChange: (String) -> Unit,
    continueClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.tp__cart_gift_verify_identity_title),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.headline
        )
        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(bottom = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keyed on focusRequester, so recompositions caused by typing do not re-request focus;
            // passing a different requester restarts the effect.
            LaunchedEffect(focusRequester) {
                // Wait for the first frame so the field is attached before requesting focus
                awaitFrame()
                focusRequester.requestFocus()
            }
            // The error label takes count both to pick the plural form and as its format argument,
            // and shows only while isError is true.
            TPTextField(
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                value = cvcValue,
                onValueChange = { value ->
                    val newValue = value.filterNot { it.isWhitespace() }
                    if (newValue.length <= 3) {
                        // Whitespace is stripped before the length check, so "12 3" is sent as
                        // "123", while "1234" is dropped and the field keeps showing the previous
                        // cvcValue.
                        cvcValueChange(newValue)
                    }
                },
                height = 48.dp,
                placeholder = stringResource(R.string.tp__cvc_hint),
                label = pluralStringResource(R.plurals.tp__incorrect_number_of_symbols_inserted, count, count),
                hasLabel = isError,
                isError = isError,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
        }
        // The button is enabled only when cvcValue has exactly three characters; because the
        // field's filter caps edits at three, this happens once the code is fully typed.
        TPButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.tp__continue),
            enabled = cvcValue.count() == 3,
            onClick = continueClick
        )
    }
}
