/*
 * Builds the content of a bottom sheet that explains the pay-later steps.
 * PayLaterBottomSheetScreen reads three step strings from resources and draws a grabber and a
 * title on a background with rounded top corners. It then passes the strings to Enumerate, which
 * renders each one as a row with a numbered circular badge. Colors and text styles come from the
 * LocalTPColors and LocalTPTypography composition locals, so both composables follow whatever
 * values the surrounding composition provides.
 */
package ru.ixvaza.paylater.paylatercard.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * Numbers the strings in list order starting at 1, so the three steps get badges 1, 2 and 3; an
 * empty list draws nothing.
 */
@Composable
fun Enumerate(strings: List<String>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        strings.forEachIndexed { index, text ->
            val number = (index + 1).toString()
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Clip comes before background so the fill is drawn as a circle; a 100dp corner
                // radius on a 24dp box rounds it completely.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(100.dp))
                        .background(color = LocalTPColors.current.badgeBackground())
                        .size(24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = number,
                        color = LocalTPColors.current.badgeText(),
                        style = LocalTPTypography.current.badge()
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = text,
                    color = LocalTPColors.current.textPrimary(),
                    style = LocalTPTypography.current.listItem()
                )
            }
            // This spacer follows every row, including the last one, so the list always ends with
            // an extra 16dp of space.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
fun PayLaterBottomSheetScreen() {
    val sheetBackground = LocalTPColors.current.sheetBackground()
    // stringResource runs during composition, so the list is rebuilt from resources on each
    // recomposition and follows locale changes.
    val strings = listOf(
        stringResource(id = R.string.pay_later_bottom_sheet_step_1),
        stringResource(id = R.string.pay_later_bottom_sheet_step_2),
        stringResource(id = R.string.pay_later_bottom_sheet_step_3)
    )

    // Only the top corners are rounded, which suits a sheet attached to the bottom edge; top
    // padding is zero because the 8dp Spacer supplies the space above the grabber.
    Column(
        modifier = Modifier
            .background(
                color = sheetBackground,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_grabber),
            contentDescription = "grabber",
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            stringResource(id = R.string.pay_later_bottom_sheet_title),
            color = LocalTPColors.current.textPrimary(),
            style = LocalTPTypography.current.title()
        )
        Spacer(modifier = Modifier.height(21.dp))
        Enumerate(strings)
    }
}
