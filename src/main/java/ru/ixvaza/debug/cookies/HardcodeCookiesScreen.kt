/*
 * Shows a bottom sheet where a list of cookies is edited as key/value text-field pairs, with a
 * save button below them. Each edit goes to the view model as an action carrying the row's list
 * index, and the sheet redraws from the view model's state flow. Saving is also an action, and the
 * sheet closes only when the view model sends a ShowSaveResult effect.
 */
package ru.ixvaza.debug.cookies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import debugcookies.ViewAction
import debugcookies.ViewEffect
import r1.h_2
import resources.Strings
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.sheet.tpBottomSheetDialog
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.theme.AppTheme
import x0.b_2

/**
 * Both callbacks pass back the row index with the new text and change nothing themselves, so the
 * caller decides how the list is updated.
 */
@Composable
fun CookieRow(
    index: Int,
    cookieKey: String,
    cookieValue: String,
    keyChanged: (Int, String) -> Unit,
    valueChanged: (Int, String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.e(),
        verticalAlignment = b_2.i(),
    ) {
        // Both fields take weight 1f, so they share the row width left after the 8dp spacer
        // equally.
        TPTextField(
            value = cookieKey,
            onValueChange = { str -> keyChanged(index, str) },
            modifier = Modifier
                .weight(1f)
                .padding(top = 8.dp),
            readOnly = false,
            singleLine = true,
        )
        Spacer(Modifier.width(8.dp))
        TPTextField(
            value = cookieValue,
            onValueChange = { str -> valueChanged(index, str) },
            modifier = Modifier
                .weight(1f)
                .padding(top = 8.dp),
            singleLine = true,
        )
    }
}

@Composable
fun HardcodeCookiesScreen(
    viewModel: HardcodeCookiesViewModel,
    closeDialog: () -> Unit
) {
    // Keyed on viewModel, so collection restarts if a different view model is passed and runs for
    // as long as this composable stays in composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { effect ->
            if (effect == ViewEffect.ShowSaveResult) {
                closeDialog()
            }
        }
    }

    // Collection pauses while the lifecycle is below STARTED and resumes with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()

    tpBottomSheetDialog(
        content = {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(AppTheme.colors.background)
            ) {
                // The count includes null entries, which draw nothing, yet every other row keeps
                // its real list position as index; with cookies [a, null, b], b sends index 2.
                items(state.cookies.size) { index ->
                    state.cookies[index]?.also { cookie ->
                        CookieRow(
                            index = index,
                            cookieKey = cookie.key,
                            cookieValue = cookie.value,
                            keyChanged = { i, newKey ->
                                viewModel.onAction(
                                    ViewAction.CookieKeyChanged(i, newKey)
                                )
                            },
                            valueChanged = { i, newValue ->
                                viewModel.onAction(
                                    ViewAction.CookieValueChanged(i, newValue)
                                )
                            },
                        )
                    }
                }
                // The button is the last lazy item, so it scrolls with the rows rather than
                // staying fixed.
                item {
                    primaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        text = h_2.c(Strings.save),
                        onClick = { viewModel.onAction(ViewAction.SaveClicked) },
                    )
                }
            }
        }
    )
}
