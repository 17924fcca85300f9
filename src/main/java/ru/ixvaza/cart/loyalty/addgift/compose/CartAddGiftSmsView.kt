/*
 * Draws the SMS confirmation step for adding a gift: a title, the phone the code was sent to, a
 * code entry row, an optional warning about remaining attempts and a resend line. It holds no
 * state of its own, so every value comes from the caller. Typed input goes out through codeChanged
 * and codeCompleted, and taps on the resend line go out through newCodeRequested, so the caller
 * must recompose with new values to reflect changes.
 */
package ru.ixvaza.cart.loyalty.addgift.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cart.R
import ru.ixvaza.compose.components.code.CodeIndicator
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun CartAddGiftSmsView(
    isError: Boolean,
    smsCodeValue: String,
    phone: String,
    canResend: Boolean,
    hasError: Boolean,
    secondsLeft: Int,
    attemptsLeft: Int,
    focusRequester: FocusRequester,
    codeChanged: (newValue: String) -> Unit,
    codeCompleted: (newValue: String) -> Unit,
    newCodeRequested: () -> Unit,
) {

    Column(modifier = Modifier
        .padding(horizontal = 16.dp)
        .padding(bottom = 16.dp)) {
        Text(
            modifier = Modifier.padding(bottom = 16.dp),
            text = stringResource(R.string.cart_add_gift_sms_title),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary
        )

        Text(
            modifier = Modifier.padding(bottom = 16.dp),
            text = stringResource(R.string.cart_add_gift_sms_sent_to_phone, phone),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary
        )

        // The hasError flag becomes an error value: true passes a fresh RuntimeException and false
        // passes null, so the indicator only learns whether an error exists, with no message.
        CodeIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            codeValue = smsCodeValue,
            isLoading = isError,
            error = if (hasError) RuntimeException() else null,
            onCodeChanged = codeChanged,
            onCodeCompleted = codeCompleted
        ) {
            // no-op callback
        }

        // The warning shows only when one or two attempts remain; with 0 or 3 or more nothing is
        // drawn. With attemptsLeft = 2, the count is passed both to pick the plural form and as
        // the format argument.
        if (attemptsLeft in 1..2) {
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp)
                    .padding(bottom = 8.dp)
                    .align(Alignment.CenterHorizontally),
                text = pluralStringResource(R.plurals.cart_add_gift_attempts_left, attemptsLeft, attemptsLeft),
                style = AppTheme.typography.body,
                color = AppTheme.colors.error
            )
        }

        // While canResend is false the line shows the countdown with secondsLeft (for example 30)
        // in the primary text colour and cannot be tapped; once true it switches to the
        // accent-coloured resend label.
        Text(
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.CenterHorizontally)
                .then(
                    if (canResend) {
                        Modifier.clickable(onClick = newCodeRequested)
                    } else {
                        // Modifier itself adds nothing, so then() leaves the chain unchanged and
                        // the text gets no click handler.
                        Modifier
                    }
                ),
            text = if (canResend)
                stringResource(R.string.cart_add_gift_sms_resend)
            else
                stringResource(R.string.cart_add_gift_sms_resend_timer, secondsLeft),
            style = AppTheme.typography.body,
            color = if (canResend) AppTheme.colors.accent else AppTheme.colors.textPrimary,
        )
    }
}
