/*
 * Builds the body of a rating bottom sheet: a handle, a question title, a row of rating buttons
 * and a submit button, stacked in one column. Both the rating row and the submit button read the
 * same State<RateValuesState>. The row shows selectedRate and reports taps through
 * reviewStarClick. The submit button sends the current selectedRate to rateNowClick and shows its
 * loading look while isLoading is true. The caller owns the state, so the highlighted rate changes
 * only when the caller writes a new selectedRate after a reviewStarClick.
 */
package ru.ixvaza.app.presentation.rate.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ratevalues.RateValuesState

import ru.ixvaza.app.R
import ru.ixvaza.compose.components.bottomSheet.HandlerView
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.rateButtons.RateButtons

import ru.ixvaza.compose.theme.AppTheme

@Composable
fun RateValuesScreen(
    state: State<RateValuesState>,
    reviewStarClick: (Int) -> Unit,
    rateNowClick: (Int) -> Unit
) {
    // Only the top corners are rounded. Background comes before padding in the chain, so the
    // coloured area also covers the 16dp side and bottom padding. No top padding is set, so the
    // handle sits at the top edge.
    Column(
        modifier = Modifier
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth()
    ) {
        HandlerView()
        Spacer(modifier = Modifier.height(17.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.rate_do_you_like_app),
            textAlign = TextAlign.a(),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary
        )
        Spacer(modifier = Modifier.height(21.dp))
        RateValuesView(
            state = state,
            modifier = Modifier,
            reviewStarClick = reviewStarClick
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The selected rate is read from state.value inside the click lambda, so the value sent is
        // the one current at tap time, not at the last composition.
        TPButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.rate_make_rate),
            enabled = true,
            isPrimary = true,
            loading = state.value.isLoading,
            onClick = { rateNowClick(state.value.selectedRate) }
        )
    }
}

/**
 * Wraps RateButtons in a full-width row and adds to the caller's modifier instead of replacing it.
 * The buttons get 16dp horizontal padding on top of the parent column's 16dp on each side.
 */
@Composable
fun RateValuesView(
    state: State<RateValuesState>,
    modifier: Modifier,
    reviewStarClick: (Int) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.b()
    ) {
        // The value is read from the state on each recomposition, so the selection shown follows
        // whatever the caller stores after reviewStarClick forwards the tapped number unchanged.
        RateButtons(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            value = state.value.selectedRate,
            onClick = { reviewStarClick(it) }
        )
    }
}
