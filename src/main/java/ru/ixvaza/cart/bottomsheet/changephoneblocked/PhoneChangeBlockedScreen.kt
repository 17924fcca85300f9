/*
 * Draws a static bottom-sheet body: a grabber at the top, then a headline title and a body
 * description read from string resources. The three items sit in one left-aligned column with
 * fixed vertical gaps between them.
 */
package ru.ixvaza.cart.bottomsheet.changephoneblocked

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cart.R
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun PhoneChangeBlockedScreen(modifier: Modifier = Modifier) {
    // The background is applied before the padding, so the colour fills the full width and the
    // 16dp horizontal padding only insets the texts.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(
                    color = LocalTPColors.current.background,
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                )
                .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetGrabber()
        Spacer(Modifier.height(8.dp))
        // The title and the description share the textPrimary colour and differ only in typography
        // style.
        Text(
            text = stringResource(R.string.phone_change_blocked_title),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.headline,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.phone_change_blocked_description),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.body,
        )
        // This trailing gap keeps the description away from the bottom edge of the sheet.
        Spacer(Modifier.height(24.dp))
    }
}
