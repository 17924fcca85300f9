/*
 * Lays out a sheet with a grabber, a quantity picker limited to min..max (1..99 by default) and a
 * confirm button. The value being picked is held locally, and the caller gets it only when the
 * button is pressed.
 */
package ru.ixvaza.quantitypicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import quantitycore.QuantityStrings
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.LocalTPColors

@Composable
fun QuantityPickerScreen(
    modifier: Modifier = Modifier,
    min: Int = 1,
    max: Int = 99,
    initial: Int,
    onSelected: (Int) -> Unit,
) {
    // Taken from the theme's composition local, so the sheet follows the current color scheme.
    val background = LocalTPColors.current.surface
    // Remembered state, kept across recompositions; it is read only in the button's callback, so
    // changing it does not trigger recomposition
    var selected by remember(initial) { mutableIntStateOf(initial) }

    // Background comes before padding, so the rounded surface also fills the padded area. Only the
    // top corners are rounded, to match a sheet rising from the bottom.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(background, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BottomSheetGrabber()

        // Reports each change through onItemSelected. This only updates the local value and never
        // notifies the caller.
        QuantityPicker(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            defaultValue = initial,
            minValue = min,
            maxValue = max,
            onItemSelected = { selected = it }
        )

        // Confirm reports the latest picked value; for example, if initial is 3 and the user picks
        // 5, onSelected(5) is called. With no change it reports initial. Because remember is keyed
        // on initial, a new initial resets the value.
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(QuantityStrings.confirmButton),
        ) { onSelected(selected) }
    }
}
