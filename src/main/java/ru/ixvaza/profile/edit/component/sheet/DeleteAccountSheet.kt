/*
 * Builds the account deletion bottom sheet as one vertically scrolling column: two headed bullet
 * lists read from string array resources, a tappable personal link, a confirmation checkbox row,
 * and cancel and delete buttons. The only local state is isChecked. Both the row and the checkbox
 * flip it, and it gates the delete button, so onDeleteClick can only fire once the user has
 * confirmed. The three callbacks are passed straight through to the caller, and none of them is
 * invoked during composition, only from clicks.
 */
package ru.ixvaza.profile.edit.component.sheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import resources.R

import scroll.rememberNestedScrollConnection

import ru.ixvaza.compose.theme.AppTheme

import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.secondaryButton
import ru.ixvaza.compose.components.checkbox.TPCheckBox
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.compose.components.text.BulletedText

@Composable
fun DeleteAccountSheet(
    onCancelClick: () -> Unit,
    onDeleteClick: () -> Unit,
    personalLinkClick: () -> Unit
) {
    // Held with remember rather than rememberSaveable, so the confirmation starts unchecked each
    // time the sheet enters composition and is lost on a configuration change.
    var isChecked by remember { mutableStateOf(false) }
    TPBottomSheetDialog(title = stringResource(R.string.delete_account_title)) {
        // nestedScroll is placed before verticalScroll, so the connection sits outside the
        // scrollable and is offered the column's scroll deltas as nested scroll events. The column
        // itself scrolls when the content is taller than the sheet.
        Column(
            modifier = Modifier
                .nestedScroll(connection = rememberNestedScrollConnection())
                .verticalScroll(state = rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.delete_account_first_header),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .align(Alignment.Start),
                style = AppTheme.typography.title,
                color = AppTheme.colors.primaryText
            )
            Spacer(Modifier.height(12.dp))
            // Emits one BulletedText per array entry. An empty array renders no bullets, leaving
            // only the two surrounding 12dp spacers (24dp in total) between the headers.
            stringArrayResource(R.array.delete_account_first_items).forEach {
                BulletedText(
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(horizontal = 16.dp),
                    text = it,
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.primaryText
                )
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.delete_account_second_header),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .align(Alignment.Start),
                style = AppTheme.typography.title,
                color = AppTheme.colors.primaryText
            )
            Spacer(Modifier.height(12.dp))
            stringArrayResource(R.array.delete_account_second_items).forEach {
                BulletedText(
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(horizontal = 16.dp),
                    text = it,
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.primaryText
                )
            }
            Spacer(Modifier.height(12.dp))
            // Here padding comes before clickable, so only the text itself responds to taps, not
            // its 16dp side margins. The accent colour sets it apart from the body text.
            Text(
                text = stringResource(R.string.delete_account_personal_link),
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(horizontal = 16.dp)
                    .clickable(onClick = personalLinkClick),
                style = AppTheme.typography.title,
                color = AppTheme.colors.accent
            )
            Spacer(Modifier.height(24.dp))
            // A single interaction source is shared by the row's clickable and the checkbox, so
            // presses on either are reported through the same source. The row passes indication =
            // null, so it draws no press effect of its own.
            val interactionSource = remember { MutableInteractionSource() }
            // The whole row toggles the confirmation checkbox
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { isChecked = !isChecked }
                    )
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping the box sets isChecked to the value the checkbox reports, while tapping
                // elsewhere in the row inverts it. Both paths write the same state, so the
                // checkbox and the delete button's enabled flag always agree.
                TPCheckBox(
                    modifier = Modifier.size(20.dp),
                    interactionSource = interactionSource,
                    checked = isChecked,
                    onCheckedChange = { isChecked = it }
                )
                Text(
                    text = stringResource(R.string.delete_account_confirmation),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.primaryText
                )
            }
            Spacer(Modifier.height(24.dp))
            // Cancel is given the primary style and stays enabled whatever isChecked holds, so the
            // user can always back out.
            primaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = stringResource(R.string.cancel),
                onClick = onCancelClick
            )
            Spacer(Modifier.height(12.dp))
            // enabled follows isChecked, so the button stays inactive until the confirmation is
            // ticked and goes inactive again if it is unticked.
            secondaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = stringResource(R.string.delete),
                enabled = isChecked,
                onClick = onDeleteClick
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}
