/*
 * Shows a bottom-sheet picker for a calendar period and reports each tap to the caller as a
 * PeriodAction through one callback. The optional state decides what is drawn: the row whose
 * PeriodType equals the state's periodType is marked checked, and the title's clear button appears
 * only when some type is set. The four option rows share PeriodRow, which draws a full-width
 * clickable label and adds trailing content only for the checked row. Nothing here changes state,
 * so a tap shows up only after the caller passes back a new PeriodScreenState.
 */
package ru.ixvaza.calendar.period

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import d20.PeriodStrings
import ru.ixvaza.calendar.period.mvi.PeriodAction
import ru.ixvaza.calendar.period.mvi.PeriodScreenState
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.repo.calendar.model.PeriodType
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun PeriodScreen(period: PeriodScreenState?, handleAction: (PeriodAction) -> Unit) {
    TPBottomSheetDialog {
        Column {
            // The clear button is shown for any selected type, WEEK included; a null state hides
            // it because period?.periodType is then null.
            PeriodTitle(
                stringResource(PeriodStrings.title),
                period?.periodType != null,
                stringResource(PeriodStrings.customButton)
            ) {
                handleAction(PeriodAction.Clear)
            }

            PeriodCheckIconRow(
                text = stringResource(PeriodStrings.week),
                checked = period?.periodType == PeriodType.WEEK,
            ) {
                handleAction(PeriodAction.PeriodClick(PeriodType.WEEK))
            }
            PeriodCheckIconRow(
                text = stringResource(PeriodStrings.month),
                checked = period?.periodType == PeriodType.MONTH,
            ) {
                handleAction(PeriodAction.PeriodClick(PeriodType.MONTH))
            }
            PeriodCheckIconRow(
                text = stringResource(PeriodStrings.year),
                checked = period?.periodType == PeriodType.YEAR,
            ) {
                handleAction(PeriodAction.PeriodClick(PeriodType.YEAR))
            }

            // This text is only displayed while the PERIOD row is checked, which can happen only
            // when the state is not null.
            val periodText = "${period?.dateFrom} - ${period?.dateTo}"
            PeriodTextRow(
                text = stringResource(PeriodStrings.range),
                checked = period?.periodType == PeriodType.PERIOD,
                indicatorText = periodText
            ) {
                handleAction(PeriodAction.PeriodClick(PeriodType.PERIOD))
            }
        }
    }

}

@Composable
private fun PeriodRow(
    text: String,
    checked: Boolean,
    periodClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // remember keeps one interaction source across recompositions, so the ripple keeps following
    // the same press state instead of a new one each time.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = periodClick
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            style = AppTheme.typography.body1,
            color = AppTheme.colors.onSurface,
        )
        // The weight-1 spacer takes up the free width and pushes the trailing content to the end
        // of the row; unchecked rows show only the label.
        if (checked) {
            Spacer(modifier = Modifier.weight(1f))
            content()
        }
    }
}

/**
 * Passes empty trailing content, so when checked this row adds only the spacer after its label.
 */
@Composable
fun PeriodCheckIconRow(text: String, checked: Boolean, periodClick: () -> Unit) = PeriodRow(
    text = text,
    checked = checked,
    periodClick = periodClick,
    content = { }
)

/**
 * The indicator text is drawn in the primary color at the row's end, and only while the row is
 * checked.
 */
@Composable
fun PeriodTextRow(
    text: String,
    checked: Boolean,
    indicatorText: String,
    periodClick: () -> Unit
) = PeriodRow(
    text = text,
    checked = checked,
    periodClick = periodClick,
    content = {
        Text(
            text = indicatorText,
            style = AppTheme.typography.body2,
            color = AppTheme.colors.primary
        )
    }
)

@Composable
fun PeriodTitle(
    title: String,
    checked: Boolean,
    buttonText: String,
    buttonClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.subtitle1,
        )

        // The clear button is not composed while nothing is checked, so buttonClick cannot fire in
        // that case.
        if (checked) {
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = buttonText,
                modifier = Modifier.clickable(onClick = buttonClick),
                color = AppTheme.colors.primary,
                style = AppTheme.typography.button,
            )
        }
    }
}
