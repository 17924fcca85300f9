/*
 * Draws an alternative-login block: a horizontal divider with a caption in its middle, then a
 * centered stack of Yandex and Tinkoff sign-in buttons. The buttons are classic Android views
 * hosted through AndroidView. Their enabled and loading flags are pushed in from the two
 * ButtonState values on recomposition, and their clicks go to the caller's callbacks. A button
 * whose state is not visible is left out of the composition.
 */
package ru.ixvaza.app.presentation.registration.phoneinput.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.views.TinkoffButton
import ru.ixvaza.app.presentation.views.YandexButton

import state.PhoneInputState

import ru.ixvaza.compose.theme.AppTheme

/**
 * The caller owns all state here: this composable only reads yandexBtn and tinkoffBtn and reports
 * clicks, so disabling a button or showing its spinner means passing a new ButtonState.
 */
@Composable
fun Auths(
    modifier: Modifier = Modifier,
    yandexBtn: PhoneInputState.ButtonState,
    tinkoffBtn: PhoneInputState.ButtonState,
    onYandexClick: () -> Unit,
    onTinkoffClick: () -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both side lines take weight 1 with fill, so they split the width left over by the
            // caption equally and the caption stays centered; the 4 dp top padding lowers each 1
            // dp line within the row.
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .weight(1f, true)
                    .height(1.dp)
                    .background(AppTheme.colors.disableButton)
            )
            Text(
                text = stringResource(id = R.string.phone_input_alternative_login),
                style = AppTheme.typography.body14,
                color = AppTheme.colors.disableButton,
            )
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .weight(1f, true)
                    .height(1.dp)
                    .background(AppTheme.colors.disableButton)
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (yandexBtn.isVisible) {
                // factory runs only when this view first enters composition, so the text and click
                // listener are set once here; update runs on later recompositions to keep enabled
                // and loading in step with yandexBtn. Hiding the button and showing it again
                // builds a new view.
                AndroidView(
                    modifier = Modifier
                        .fillMaxWidth(),
                    factory = { context ->
                        YandexButton(context).apply {
                            text = context.getString(R.string.auth_yandex_id)
                            isEnabled = yandexBtn.isEnabled
                            setLoading(yandexBtn.isLoading)
                            setOnClickListener { onYandexClick() }
                        }
                    },
                    update = { view ->
                        view.isEnabled = yandexBtn.isEnabled
                        view.setLoading(yandexBtn.isLoading)
                    }
                )
            }
            if (tinkoffBtn.isVisible) {
                // Same lifecycle as the Yandex button: factory creates and wires the view once,
                // and update re-applies tinkoffBtn's enabled and loading flags.
                AndroidView(
                    modifier = Modifier
                        .fillMaxWidth(),
                    factory = { context ->
                        TinkoffButton(context).apply {
                            text = context.getString(R.string.auth_tinkoff)
                            isEnabled = tinkoffBtn.isEnabled
                            setLoading(tinkoffBtn.isLoading)
                            setOnClickListener { onTinkoffClick() }
                        }
                    },
                    update = { view ->
                        view.isEnabled = tinkoffBtn.isEnabled
                        view.setLoading(tinkoffBtn.isLoading)
                    }
                )
            }
        }
    }
}
