/*
 * Lays out a bottom sheet that asks the user to log in before rating: a handle image, a
 * description and one confirmation button that calls onLoginClick. Every child is centred
 * horizontally in a column with rounded top corners and 16dp side and bottom padding, and the
 * button stretches to full width. The screen holds no state, so its only behaviour is the callback
 * supplied by the caller.
 */
package ru.ixvaza.app.presentation.rateproduct.authorization

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import ru.ixvaza.app.R
import ru.ixvaza.compose.components.buttons.TPButton

import ru.ixvaza.compose.theme.AppTheme

@Composable
fun RateProductAuthorizationScreen(
    onLoginClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The column padding has no top value, so this 8dp spacer alone sets the gap above the
        // handle.
        Spacer(modifier = Modifier.height(8.dp))
        // The handle image is aligned the same way as the column's horizontalAlignment, so both
        // use Alignment.CenterHorizontally.
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_dialog_top_handle_black),
            contentDescription = "grabber",
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The text has no fillMaxWidth or textAlign. The column's alignment centres it as a block,
        // while wrapped lines keep the default start alignment.
        Text(
            text = stringResource(R.string.rate_product_dialog_description),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )
        Spacer(modifier = Modifier.height(24.dp))
        // onLoginClick is passed straight through, so each tap runs the caller's callback with no
        // local handling.
        TPButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.rate_product_dialog_ok),
            enabled = true,
            onClick = onLoginClick
        )
    }
}
