/*
 * Draws a modal alert inside a Compose Dialog, with a title, an optional message and two
 * equal-width text buttons. It holds no state: every label and action comes from the caller. Each
 * button only calls its own callback, so hiding the dialog is up to whoever controls whether it is
 * shown. All colors and text styles come from AppTheme.
 */
package ru.ixvaza.compose.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import ru.ixvaza.compose.theme.AppTheme

@Composable
fun TPAlertDialog(
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // onDismiss runs when the dialog window asks to close, such as on a back press or an outside
    // tap; the buttons never go through it.
    Dialog(
        onDismissRequest = onDismiss
    ) {
        // Padding is on top only: the button row forms the bottom edge, and each text adds its own
        // 24 dp sides.
        Column(
            modifier = Modifier
                .background(
                    color = AppTheme.colors.background,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(top = 24.dp)
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 24.dp),
                text = title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.h6
            )
            // The message block is skipped entirely when there is no text
            if (message.isNotEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    text = message,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body1
                )
            }
            // This 24 dp gap stays even when the message is skipped, so a title-only dialog still
            // keeps its title apart from the buttons.
            Spacer(modifier = Modifier.height(24.dp))
            Row {
                // Both buttons use weight 1f, so each takes half the row. In left-to-right layouts
                // the negative button sits on the left and the positive one on the right.
                TextButton(
                    modifier = Modifier.weight(1f),
                    onClick = onNegativeClick,
                    content = {
                        Text(
                            text = negativeText,
                            color = AppTheme.colors.primary,
                            style = AppTheme.typography.body1
                        )
                    }
                )
                TextButton(
                    modifier = Modifier.weight(1f),
                    onClick = onPositiveClick,
                    content = {
                        Text(
                            text = positiveText,
                            color = AppTheme.colors.primary,
                            style = AppTheme.typography.body1
                        )
                    }
                )
            }
        }
    }
}
