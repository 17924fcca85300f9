/*
 * Shows a bottom sheet with a grabber, an hour and minute picker and a finish button. The current
 * pick lives in local state and reaches the caller only when the button is pressed.
 */
package ru.ixvaza.datepicker.timepicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalTime
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.datepicker.TPTimePicker

/** A sheet to pick a time between the hours [from] and [to]; the button hands the pick on. */
@Composable
fun TimePickerSheet(from: Int, to: Int, selected: LocalTime, onSelected: (hour: Int, minute: Int) -> Unit) {
    // Keyed on selected, so a new selected time resets the pick. The hour is clamped into from..to
    // while the minute is kept; 23:30 with to = 21 starts as 21:30.
    var picked by remember(selected) { mutableStateOf(selected.hour.coerceIn(from, to) to selected.minute) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalTPColors.current.sheetBackground, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
    ) {
        BottomSheetGrabber()
        // The picker gets only a lower hour bound, so the upper bound is applied in the callback
        // by capping the hour at to.
        TPTimePicker(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            hour = picked.first,
            minute = picked.second,
            minHour = from,
            onItemSelected = { hour, minute -> picked = hour.coerceAtMost(to) to minute },
        )
        primaryButton(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.finish_edit)) {
            onSelected(picked.first, picked.second)
        }
    }
}
