/*
 * Draws the cart contact card: a heading, then phone, name and email fields whose text and errors
 * all come from the given ContactForm. The composable keeps no state of its own. Each keystroke
 * leaves through the matching change callback, and a field shows new text only once the caller
 * passes an updated form back. Each field calls its finish callback whenever its focus state
 * reports no focus, which gives the caller a point to check the value. The phone field's icon,
 * enabled state and info action all follow isEmailAvailable.
 */
package ru.ixvaza.cart.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import contacts.ContactForm

import keyboard.textKeyboardOptions

import resources.R

import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

import shapes.TPShapes

import textfield.tpTextFieldColors

/**
 * Phone and name show an error only when their error string is non-empty, and they use that string
 * as the message, so an empty phoneError means the phone field shows no error. Email works
 * differently: it shows one fixed resource message whenever isEmailValid is false, whatever the
 * form holds.
 */
@Composable
fun CartUserInfo(
    modifier: Modifier = Modifier,
    userInfo: ContactForm,
    onPhoneChanged: (String) -> Unit,
    onPhoneChangeFinished: () -> Unit,
    onNameChanged: (String) -> Unit,
    onNameChangeFinished: () -> Unit,
    onEmailChanged: (String) -> Unit,
    onEmailChangeFinished: () -> Unit,
    onPhoneInfoClick: () -> Unit
) {
    // The background is drawn before the padding, so the coloured rounded shape also covers the
    // 16dp side insets. animateContentSize comes last, so when error lines appear or vanish the
    // card height changes smoothly instead of jumping.
    Column(
        modifier = modifier
            .background(color = LocalTPColors.current.extra, shape = TPShapes.container)
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
            .animateContentSize(),
        content = {
            Box(
                modifier = Modifier.height(44.dp),
                contentAlignment = Alignment.Center,
                content = {
                    Text(
                        text = stringResource(R.string.cart_delivery_contacts),
                        color = LocalTPColors.current.secondaryText,
                        style = LocalTPTypography.current.text16semibold
                    )
                }
            )

            Spacer(modifier = Modifier.height(8.dp))

            TPTextField(
                value = userInfo.phone,
                onValueChange = onPhoneChanged,
                modifier = Modifier.onFocusChanged { state ->
                    if (!state.hasFocus) onPhoneChangeFinished()
                },
                singleLine = true,
                isError = userInfo.phoneError.isNotEmpty(),
                errorText = userInfo.phoneError,
                isDisabled = userInfo.isEmailAvailable,
                placeholderText = stringResource(R.string.cart_user_phone),
                trailingIcon = if (userInfo.isEmailAvailable) {
                    // With isEmailAvailable true, the phone field is disabled and shows a check
                    // mark, and taps on that icon do nothing.
                    R.drawable.ic_checkbox_checked
                } else {
                    // With the flag false, the field stays editable and shows a help icon whose
                    // tap calls onPhoneInfoClick.
                    R.drawable.ic_help_circle
                },
                // The info action only reacts while the flag is off
                trailingAction = {
                    if (!userInfo.isEmailAvailable) onPhoneInfoClick()
                },
                colors = tpTextFieldColors(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Phone,
                    imeAction = ImeAction.Next
                )
            )

            Spacer(modifier = Modifier.height(16.dp))

            TPTextField(
                value = userInfo.name,
                onValueChange = onNameChanged,
                modifier = Modifier.onFocusChanged { state ->
                    if (!state.hasFocus) onNameChangeFinished()
                },
                singleLine = true,
                errorText = userInfo.nameError,
                isError = userInfo.nameError.isNotEmpty(),
                placeholderText = stringResource(R.string.cart_user_name),
                trailingIcon = R.drawable.ic_checkbox_checked,
                keyboardOptions = textKeyboardOptions(ImeAction.Next)
            )

            Spacer(modifier = Modifier.height(16.dp))

            TPTextField(
                value = userInfo.email,
                onValueChange = onEmailChanged,
                modifier = Modifier.onFocusChanged { state ->
                    if (!state.hasFocus) onEmailChangeFinished()
                },
                singleLine = true,
                placeholderText = stringResource(R.string.cart_user_email_placeholder),
                errorText = stringResource(R.string.cart_user_email),
                isError = userInfo.isEmailValid.not(),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Done
                )
            )
        }
    )
}
