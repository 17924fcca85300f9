/*
 * Builds the permission prompt in Compose and mounts it into an existing ComposeView through the
 * extension function. It stacks four pieces, each centred horizontally: a round icon, a title, a
 * subtitle and a primary Allow button. Text and styling come from string resources and AppTheme,
 * and TPTheme wraps the whole tree. The Allow callback handed in is passed down to the button,
 * which is the only interactive element.
 */
package ru.ixvaza.app.presentation.registration.notification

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
import ru.ixvaza.compose.theme.TPTheme

@Composable
fun NotificationAllowButton(buttonClicked: () -> Unit) {
    // The caller's callback is wrapped in a new lambda, so clicking the full-width button invokes
    // it with no arguments.
    primaryButton(
        text = stringResource(id = R.string.notification_permission_allow),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp),
        onClick = { buttonClicked() },
    )
}

@Composable
fun NotificationImageView() {
    // Modifiers apply in order, so the 16dp bottom padding sits outside the 100dp size. The
    // surface-coloured circle is therefore exactly 100dp, with an uncoloured 16dp gap below it.
    Box(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .size(100.dp)
            .background(color = AppTheme.colors.surface, shape = CircleShape),
    ) {
        // The 50dp icon is centred in the 100dp circle, leaving a 25dp ring of background on every
        // side.
        Image(
            modifier = Modifier
                .size(50.dp)
                .align(Alignment.Center),
            painter = painterResource(id = R.drawable.ic_notification_permission),
            contentDescription = "",
        )
    }
}

@Composable
fun NotificationSubTitle() {
    // Chained padding adds up: 32dp on each side and 20dp below, inside the full-width bounds,
    // with the text centred in what remains.
    Text(
        text = stringResource(id = R.string.notification_permission_subtitle),
        style = AppTheme.typography.subtitle,
        color = AppTheme.colors.text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .padding(bottom = 20.dp),
        textAlign = TextAlign.Center,
    )
}

@Composable
fun NotificationTitle() {
    // Same layout as the subtitle, but with the title style and a smaller 12dp gap below.
    Text(
        text = stringResource(id = R.string.notification_permission_title),
        style = AppTheme.typography.title,
        color = AppTheme.colors.text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .padding(bottom = 12.dp),
        textAlign = TextAlign.Center,
    )
}

// laterClicked is accepted but the screen shows no button for it
fun ComposeView.setupNotificationPermissionScreen(allowClicked: () -> Unit, laterClicked: () -> Unit) {
    // setContent replaces whatever composition the view held before, so calling this again
    // rebuilds the screen with the new callbacks.
    setContent {
        TPTheme {
            // The column fills the view and centres its children vertically as a group. The call
            // order below sets the top-to-bottom order on screen.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                NotificationImageView()
                NotificationTitle()
                NotificationSubTitle()
                NotificationAllowButton(allowClicked)
            }
        }
    }
}
