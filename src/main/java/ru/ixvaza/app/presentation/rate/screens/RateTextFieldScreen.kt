/*
 * Builds the bottom-sheet content where the user types feedback and sends it together with a
 * rating. RateTextFieldScreen lays out a grabber, a heading, the input and a send button, and
 * RateTextField filters each edit before passing it to textFieldTextChange. The field only changes
 * when the caller feeds the accepted text back through rateState.text. Sending reads the text and
 * rating from the rateState given to the latest composition.
 */
package ru.ixvaza.app.presentation.rate.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import m00.RateState
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun RateTextField(modifier: Modifier, rateState: RateState, textFieldTextChange: (String) -> Unit) {
    // Ignore input whose trimmed length exceeds 500 characters
    val textChange = remember(textFieldTextChange) {
        {text: String -> if (text.trim().length <= 500) textFieldTextChange(text) }
    }
    TPTextField(
        modifier = modifier.fillMaxWidth(),
        text = rateState.text,
        textChange = textChange,
        minHeight = 96.dp,
        singleLine = false,
        hint = stringResource(R.string.rate_size_label, rateState.text.length),
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RateTextFieldScreen(rateState: RateState, textFieldTextChange: (String) -> Unit, sendClick: (String, Int) -> Unit) {
    val focusRequester = remember { FocusRequester() }
    // Runs once when the screen enters composition. Effects run after composition, so the
    // focusRequester is already attached to the field through the modifier passed to
    // RateTextField.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    // Bottom padding shrinks from 16.dp to 8.dp while the keyboard is visible.
    Column(
        modifier = Modifier
            .background(color = AppTheme.colors.background, shape = shape)
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = if (WindowInsets.isImeVisible) 8.dp else 16.dp
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetGrabber()
        Spacer(modifier = Modifier.height(8.dp))

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.rate_what_we_need_to_upgrade),
            color = AppTheme.colors.text,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body
        )

        Spacer(modifier = Modifier.height(21.dp))

        RateTextField(modifier = Modifier.focusRequester(focusRequester), rateState, textFieldTextChange)

        Spacer(modifier = Modifier.height(24.dp))

        // Any non-empty text enables sending, including text that is only whitespace. isValid is
        // passed separately as btnColorSwitch.
        val btnEnabled = rateState.text.isNotEmpty()
        // Keying on rateState rebuilds the lambda for each new state, so a click sends the current
        // text and rating rather than values captured in an earlier composition.
        val onSendClick = remember(rateState, sendClick) {
            {sendClick(rateState.text, rateState.rating)}
        }

        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.rate_send),
            isProgress = true,
            isNeedDelay = true,
            enabled = btnEnabled,
            btnColorSwitch = rateState.isValid,
            click = onSendClick
        )
    }
}
