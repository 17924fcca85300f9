/*
 * Lays out a centred screen that asks for geolocation permission, built from small composables for
 * the circular image, the title, the subtitle and two buttons. The ComposeView extension sets this
 * content inside TPTheme, and the pieces read colours and typography from AppTheme. The screen
 * holds no state and forwards the two click lambdas to the buttons.
 */
package ru.ixvaza.app.presentation.registration.checkgeo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.secondaryButton
import ru.ixvaza.compose.theme.TPTheme

/**
 * Full-width primary button with 16dp side insets and a 12dp bottom gap above the later button;
 * each click calls the passed lambda.
 */
@Composable
fun GeolocationAllowButton(
    buttonClicked: () -> Unit
) = primaryButton(
    text = stringResource(R.string.geolocation_allow),
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .padding(bottom = 12.dp),
    onClick = { buttonClicked() }
)

/**
 * A 100dp white circle with a 16dp gap below it before the title, holding the permission icon at
 * half its size.
 */
@Composable
fun GeolocationImageView() = Box(
    modifier = Modifier
        .padding(bottom = 16.dp)
        .size(100.dp)
        .background(
            color = AppTheme.colors.monoWhite,
            shape = CircleShape
        ),
) {
    // Centred in the Box, so the 50dp icon leaves 25dp of circle on every side.
    Image(
        modifier = Modifier
            .size(50.dp)
            .align(Alignment.Center),
        painter = painterResource(R.drawable.ic_geolocation_permission),
        contentDescription = "",
    )
}

@Composable
fun GeolocationLaterButton(
    buttonClicked: () -> Unit
) = secondaryButton(
    text = stringResource(R.string.geolocation_later),
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
    onClick = { buttonClicked() }
)

/**
 * Uses wider 32dp side insets than the buttons, and leaves 20dp below before the allow button.
 */
@Composable
fun GeolocationSubTitle() = Text(
    text = stringResource(R.string.geolocation_subtitle),
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 32.dp)
        .padding(bottom = 20.dp),
    style = AppTheme.typography.textM,
    color = AppTheme.colors.textGray,
    textAlign = TextAlign.Center,
)

@Composable
fun GeolocationTitle() = Text(
    text = stringResource(R.string.geolocation_title),
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 32.dp)
        .padding(bottom = 12.dp),
    style = AppTheme.typography.titleM,
    color = AppTheme.colors.textGray,
    textAlign = TextAlign.Center,
)


/**
 * Replaces the view's content through setContent: allowClicked goes to the allow button and
 * laterClicked to the later button.
 */
fun ComposeView.setupGeolocationPermissionScreen(
    allowClicked: () -> Unit,
    laterClicked: () -> Unit,
) = setContent {
    TPTheme {
        // Centres the whole stack in both directions, so the space between items comes only from
        // their own bottom paddings.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The call order sets the top-to-bottom layout.
            GeolocationImageView()
            GeolocationTitle()
            GeolocationSubTitle()
            GeolocationAllowButton(allowClicked)
            GeolocationLaterButton(laterClicked)
        }
    }
}
