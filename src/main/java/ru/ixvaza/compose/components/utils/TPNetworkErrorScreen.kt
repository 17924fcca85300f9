/*
 * Shows a network-error state in Compose. A circled icon, a title, a message and a retry button
 * are stacked in the middle, and a phone-call prompt is drawn over the same box from its top edge.
 * TPNetworkErrorScreen is the public entry point. It passes the caller's retry callback down to
 * the button and its image color down to the icon circle, while the other helpers read only string
 * resources and AppTheme values. Tapping the phone text opens the dialer through the composition's
 * Context.
 */
package ru.ixvaza.compose.components.utils

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.app.R
import ru.ixvaza.compose.theme.AppTheme

@Composable
private fun NetworkErrorTitle() {
    // Uses the same layout as the subtitle below. Only the string resource and the typography
    // style differ.
    Text(
        text = stringResource(R.string.title_error_network_title),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .padding(bottom = 20.dp),
        color = AppTheme.colors.textSecondary,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.title
    )
}

@Composable
private fun NetworkErrorSubTitle() {
    Text(
        text = stringResource(R.string.title_error_network_message),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .padding(bottom = 20.dp),
        color = AppTheme.colors.textSecondary,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.body
    )
}

@Composable
private fun NetworkErrorRetryButton(retryClicked: () -> Unit) {
    // The retry callback is wrapped in a new lambda, so the button never holds the caller's
    // function directly.
    primaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp),
        text = stringResource(R.string.button_error_network_title),
        onClick = { retryClicked() }
    )
}

@Composable
private fun NetworkErrorImageView(color: Color = AppTheme.colors.surface) {
    Box(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .size(100.dp)
            .background(color, shape = CircleShape)
    ) {
        Image(
            modifier = Modifier
                .size(50.dp)
                .align(Alignment.Center),
            painter = painterResource(id = R.drawable.ic_no_connection_24_material_outline),
            contentDescription = ""
        )
    }
}

@Composable
fun TPNetworkErrorScreen(
    backgroundColor: Color = AppTheme.colors.background,
    imageBackground: Color = AppTheme.colors.surface,
    fullSize: Boolean = true,
    retryClicked: () -> Unit,
) {
    // With fullSize true, the box fills its parent. Otherwise it takes the full width and only the
    // height its content needs. Because padding comes before background in the chain, the 16 dp
    // top and 8 dp bottom margins are left outside the colored area.
    Box(
        modifier = Modifier
            .let { if (fullSize) it.fillMaxSize() else it.fillMaxWidth().wrapContentHeight().padding(top = 16.dp, bottom = 8.dp) }
            .background(backgroundColor),
        contentAlignment = Alignment.Center,

        ) {
        // Both Columns fill the same Box as siblings, so they overlap rather than stack. This one
        // centers the error content vertically.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            NetworkErrorImageView(color = imageBackground)

            NetworkErrorTitle()

            NetworkErrorSubTitle()

            NetworkErrorRetryButton(retryClicked)
        }

        // Declared second, so this Column is drawn over the centered content. Top arrangement
        // places the phone texts at its top edge, and the 100 dp bottom padding only shrinks its
        // area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            NetworkPhoneDescription()
            NetworkPhone()
        }
    }
}

@Composable
fun NetworkPhoneDescription() {
    Text(
        text = stringResource(R.string.network_error_phone_description),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.body,
    )
}

@Composable
fun NetworkPhone() {
    val context = LocalContext.current
    // The number is read here during composition because stringResource is composable and cannot
    // be called inside the click lambda.
    val phone = stringResource(R.string.network_error_phone)
    Text(
        text = stringResource(R.string.network_error_phone_to_call),
        modifier = Modifier
            .padding(2.dp)
            .clickable {
                // Opens the dialer with the support number prefilled
                val intent = Intent(Intent.ACTION_DIAL)
                // Builds a tel: URI from the resource text, for example "123" becomes "tel:123".
                // ACTION_DIAL only prefills the dialer and places no call, so it needs no call
                // permission.
                intent.data = Uri.parse("tel:$phone")
                context.startActivity(intent)
            },
        color = AppTheme.colors.primary,
        style = AppTheme.typography.caption
    )
}
