/*
 * Renders a titled row of selectable gift card denomination chips, in two public variants that
 * differ only in which localized title they resolve. Both hand their arguments unchanged to the
 * private CardNominals. It stacks the title above a TPChips row, 16 dp apart. Chip selection comes
 * from the nominals list itself, and each tap reports the CardNominal at the tapped index back to
 * the caller.
 */
package ru.ixvaza.giftcards.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import formatting.formatPrice as formatRublesShort

import resources.Strings

import ru.ixvaza.compose.components.chip.TPChipDefaults
import ru.ixvaza.compose.components.chip.TPChips
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.giftcards.model.CardNominal

@Composable
fun DigitalCardNominals(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 0.dp,
    nominals: List<CardNominal>,
    onNominalClick: (CardNominal) -> Unit,
) {
    val title = stringResource(Strings.digitalCardNominalsTitle)
    CardNominals(modifier, horizontalPadding, title, nominals, onNominalClick)
}

@Composable
fun PhysicalCardNominals(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 0.dp,
    nominals: List<CardNominal>,
    onNominalClick: (CardNominal) -> Unit,
) {
    val title = stringResource(Strings.physicalCardNominalsTitle)
    CardNominals(modifier, horizontalPadding, title, nominals, onNominalClick)
}

@Composable
private fun CardNominals(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 0.dp,
    title: String,
    nominals: List<CardNominal>,
    onNominalClick: (CardNominal) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The title's horizontal padding and the chips' paddingStart use the same
        // horizontalPadding, so both start at the same inset.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = horizontalPadding),
            style = LocalTPTypography.current.title,
            color = LocalTPColors.current.titleText,
        )
        // selectedIndex is -1 when no nominal is marked selected, and when several are marked only
        // the earliest counts. For example, flags [false, true, true] give 1.
        TPChips(
            count = nominals.size,
            selectedIndex = nominals.indexOfFirst { it.selected },
            colors = TPChipDefaults.colors(
                backgroundColor = LocalTPColors.current.chipBackground,
                selectedBackgroundColor = LocalTPColors.current.chipSelectedBackground,
            ),
            paddingStart = horizontalPadding,
            textProvider = { index ->
                nominals[index].value.formatRublesShort(LocalTPTypography.current.label)
            },
            onIndexSelected = { index -> onNominalClick(nominals[index]) },
        )
    }
}
