/*
 * Shows the closing bottom sheet of the rating flow, in either a success form or an error form
 * chosen by isError. That one flag selects the icon in the accent circle, the title and the button
 * label together. Only the button's btnColorSwitch depends on the observed state, and a button
 * click simply invokes action.
 */
package ru.ixvaza.app.presentation.rate.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import m00.RateState
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.AppTheme

/**
 * errorTitle is read only when isError is true. The success title is fixed, so callers cannot
 * replace it through this parameter.
 */
@Composable
fun RateLastScreen(
    state: State<RateState>,
    action: () -> Unit,
    isError: Boolean= false,
    errorTitle: Int = R.string.rate_product_error_title
) {
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    Column(
        modifier = Modifier
            .background(color = AppTheme.colors.background, shape = shape)
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetGrabber()
        Spacer(modifier = Modifier.height(8.dp))

        Box(
            modifier = Modifier
                .size(100.dp)
                .clip(CircleShape)
                .background(AppTheme.colors.accent),
            contentAlignment = Alignment.Center
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative
            // and the title text carries the meaning.
            val icon = if (!isError) R.drawable.ic_check else R.drawable.ic_cross
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(60.dp)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // With the defaults, an error shows R.string.rate_product_error_title. Passing another
        // resource id changes only the error title, not the error button label.
        val title = if(!isError) R.string.rate_product_successfully_title else errorTitle
        Text(
            text = stringResource(title),
            color = AppTheme.colors.text,
            style = AppTheme.typography.body
        )

        Spacer(modifier = Modifier.height(24.dp))

        val btnTitle = if(!isError) R.string.rate_product_successfully_fine else R.string.rate_product_error_button
        // Reading state.value during composition subscribes this composable to the State, so a
        // change to isValid recomposes it. enabled is not passed, which leaves primaryButton's own
        // default in effect.
        primaryButton(
            text = stringResource(btnTitle),
            isProgress = true,
            isNeedDelay = true,
            btnColorSwitch = state.value.isValid,
            click = action
        )
    }
}
