/*
 * Shows a titled dialog built on TPBottomSheetDialog that offers two choices while compression
 * runs. The caller supplies both click handlers, and the sheet keeps no state of its own. It only
 * forwards taps, so closing the sheet or continuing the work is left to those callbacks.
 */
package ru.ixvaza.compose.components.sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import ru.ixvaza.compose.R
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.secondaryButton
import ru.ixvaza.compose.theme.AppTheme

@Composable
internal fun CompressionInProgressSheet(
    onSendClick: () -> Unit,
    onWaitClick: () -> Unit
) {
    TPBottomSheetDialog(
        title = stringResource(R.string.compression_in_progress_title)
    ) {
        // Only horizontal padding is set here; the space at the bottom comes from the trailing 16
        // dp spacer instead.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp
                )
        ) {
            Text(
                text = stringResource(R.string.compression_in_progress_message),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body
            )

            Spacer(Modifier.height(24.dp))

            // Both buttons fill the width, so they appear as equal-width rows. onSendClick goes to
            // the emphasized primary button and onWaitClick to the secondary one.
            primaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.compression_in_progress_send),
                onClick = onSendClick
            )

            Spacer(Modifier.height(12.dp))

            secondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.compression_in_progress_wait),
                onClick = onWaitClick
            )

            Spacer(Modifier.height(16.dp))
        }
    }
}
