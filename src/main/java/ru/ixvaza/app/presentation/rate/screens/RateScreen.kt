/*
 * Draws the first step of the rating flow. It is a bottom-sheet panel that asks whether the user
 * wants to rate the app and offers a confirm button and a postpone button.
 */
package ru.ixvaza.app.presentation.rate.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.ixvaza.app.R
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.secondaryButton

import ru.ixvaza.compose.theme.AppTheme

/**
 * Holds no state of its own; clicks reach only the two callbacks, which the navigation controller
 * turns into RateNow and Dismiss.
 */
@Composable
fun RateScreen(
    laterClick: () -> Unit,
    nowClick: () -> Unit
) {
    // Background comes before padding, so the surface colour and rounded top corners also cover
    // the padded area. No top padding is set, so the grabber sits at the sheet's top edge.
    Column(
        modifier = Modifier
            .background(
                AppTheme.colors.surface,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(start = 16.dp, bottom = 16.dp, end = 16.dp)
            .fillMaxWidth()
    ) {
        BottomSheetGrabber()
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.rate_question_rate_app),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body1,
            textAlign = TextAlign.Center
        )
        // The 21 dp gap sets the question apart from the buttons more than the 8 and 12 dp gaps
        // elsewhere.
        Spacer(modifier = Modifier.height(21.dp))
        // Both buttons are always enabled, so the user can pick either one at once.
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.rate_yes),
            enabled = true,
            onClick = nowClick
        )
        Spacer(modifier = Modifier.height(12.dp))
        secondaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.rate_later),
            enabled = true,
            onClick = laterClick
        )
        // The trailing spacer adds to the 16 dp bottom padding below the last button.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
