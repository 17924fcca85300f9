/*
 * Shows a bottom sheet titled from menu_title that holds a single full-width action tile, followed
 * by a 16dp bottom spacer. A tap on the tile is forwarded unchanged to onDeleteAccountClick. The
 * sheet keeps no state of its own.
 */
package ru.ixvaza.profile.edit.component.sheet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import resources.R

import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.compose.components.tile.ActionTile

@Composable
fun MenuSheet(
    onDeleteAccountClick: () -> Unit
) {
    TPBottomSheetDialog(
        title = stringResource(R.string.menu_title)
    ) {
        ActionTile(
            modifier = Modifier.fillMaxWidth(),
            icon = R.drawable.ic_delete,
            text = R.string.delete_account,
            onClick = onDeleteAccountClick
        )
        Spacer(Modifier.height(16.dp))
    }
}
