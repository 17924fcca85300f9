/*
 * Offers two image sources as tappable rows under a titled TPBottomSheetDialog and forwards each
 * tap to the matching callback, keeping no state. ActionTile receives resource ids rather than
 * resolved strings, so resolving the icon and text is left to it.
 */
package ru.ixvaza.compose.components.sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.R
import ru.ixvaza.compose.components.tile.ActionTile

@Composable
internal fun ImagePickerSheet(
    chooseFromDevice: () -> Unit,
    makePhoto: () -> Unit
) {
    TPBottomSheetDialog(title = stringResource(R.string.image_picker_title)) {
        // A bottom padding of 16 dp leaves space below the last tile. There is no horizontal
        // padding, so the full-width tiles reach the edges of the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
        ) {
            ActionTile(
                modifier = Modifier.fillMaxWidth(),
                icon = R.drawable.ic_choose_from_device,
                text = R.string.image_picker_choose_from_device,
                onClick = chooseFromDevice
            )

            ActionTile(
                modifier = Modifier.fillMaxWidth(),
                icon = R.drawable.ic_make_photo,
                text = R.string.image_picker_make_photo,
                onClick = makePhoto
            )
        }
    }
}
