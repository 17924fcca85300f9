/*
 * Shows a bottom sheet with a title, a description, a checkbox with a label and a confirm button.
 * One remembered boolean is shared by the checkbox and its label, and each of them flips it.
 * Tapping the button passes the flag's current value to handleAction inside VpnAction.Confirm.
 */
package ru.ixvaza.vpn

import action.VpnAction
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.VpnStrings
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.checkbox.TPCheckBox
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.compose.theme.AppTheme

/**
 * handleAction is called only from the button's onClick, once per tap, and always with a Confirm
 * action.
 */
@Composable
fun VPNScreen(handleAction: (VpnAction) -> Unit) {
    // remember keeps the flag across recompositions but starts it as false each time the screen
    // enters composition, and unlike rememberSaveable it does not survive a configuration change.
    val isChecked = remember { mutableStateOf(false) }
    TPBottomSheetDialog {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            Text(
                text = stringResource(VpnStrings.title),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )
            // The top 12dp padding is applied before fillMaxWidth, so it adds vertical space,
            // while the later 16dp insets only the text inside the full width.
            Text(
                text = stringResource(VpnStrings.description),
                modifier = Modifier.padding(top = 12.dp).fillMaxWidth().padding(horizontal = 16.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checkbox toggles the state regardless of the value it reports
                TPCheckBox(
                    modifier = Modifier,
                    checked = isChecked.value,
                    onCheckedChange = { isChecked.value = !isChecked.value }
                )
                // Tapping the label flips the same state as the checkbox, so two taps on either
                // one, or one on each, return the flag to its starting value.
                Text(
                    text = stringResource(VpnStrings.checkboxLabel),
                    modifier = Modifier
                        .padding(bottom = 4.dp)
                        .clickable { isChecked.value = !isChecked.value },
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body
                )
            }
            // The lambda reads isChecked.value at click time, not at composition time, so one
            // label tap followed by confirm sends Confirm(true).
            primaryButton(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                text = stringResource(VpnStrings.confirmButton),
                onClick = { handleAction(VpnAction.Confirm(isChecked.value)) }
            )
        }
    }
}
