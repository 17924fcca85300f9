/*
 * Shows a bottom sheet with a date wheel and hands the chosen date back to the caller as a
 * fragment result. The picker's snap callback writes the date into the selectedDate field, and the
 * confirm button reads that field, posts it under a request key and closes the sheet. So the value
 * sent is whatever the wheel last snapped to before the click.
 */
package ru.ixvaza.datepicker.datepicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import java.time.LocalDate
import ru.ixvaza.compose.base.ComposeBottomSheetFragment
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.facade.models.common.ScreenName
import datepicker.R
import datepicker.SheetNestedScrollConnection
import picker.PickerDefaults
import viewmodel.DatePickerViewModel

class DatePickerFragment : ComposeBottomSheetFragment() {

    override val viewModel: DatePickerViewModel by viewModels {
        viewModelFactory
    }
    /**
     * Read once, when the fragment is created. It sets where the wheel starts, and it is also the
     * date sent if the user confirms without scrolling.
     */
    private val startDate: LocalDate = LocalDate.now()
    /**
     * A plain field, not Compose state, so the snap callback can overwrite it without causing
     * recomposition. Nothing on screen reads it; only the confirm click does.
     */
    private var selectedDate: LocalDate = startDate

    override val screenName: ScreenName? = null
    val expanded: Boolean = false

    @Composable
    override fun Screen() {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    LocalTPColors.current.backgroundPrimary,
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                )
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        ) {
            // remember keeps one connection instance across recompositions, so nestedScroll
            // receives the same object each time instead of a fresh one.
            val nestedScrollConnection = remember { SheetNestedScrollConnection() }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                BottomSheetGrabber()
                Spacer(modifier = Modifier.height(8.dp))

                TPDatePicker(
                    modifier = Modifier.nestedScroll(nestedScrollConnection),
                    date = startDate,
                    // Selectable years: the last hundred years up to the current one
                    range = remember {
                        val now = LocalDate.now()
                        // The range is inclusive at both ends: for current year Y it is Y-100..Y,
                        // which is 101 selectable years.
                        now.year - 100..now.year
                    },
                    size = DpSize(this@BoxWithConstraints.maxWidth, 200.dp),
                    rowCount = 7,
                    textStyle = LocalTPTypography.current.body,
                    textColor = LocalTPColors.current.textPrimary,
                    selectorProperties = PickerDefaults.selectorProperties(
                        shape = RoundedCornerShape(8.dp),
                        color = LocalTPColors.current.backgroundSecondary,
                        border = null
                    ),
                    onDateSelected = { snappedDate ->
                        selectedDate = snappedDate.date
                        snappedDate.index
                    }
                )

                Spacer(modifier = Modifier.height(16.dp))
                // Both key strings must match the ones the result listener uses. bundleOf stores
                // the LocalDate as a Serializable. The result is posted before requestDismiss, so
                // it is sent before the sheet is asked to close.
                primaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.date_picker_confirm),
                    onClick = {
                        setFragmentResult(
                            "date_picker_request_key",
                            bundleOf("date_picker_date_key" to selectedDate)
                        )
                        requestDismiss()
                    }
                )
            }
        }
    }

    companion object
}
