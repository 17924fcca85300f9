/*
 * Draws the screen shown when the cart has no items: a round icon badge, a title, a centred
 * description and one or two full-width buttons. The catalogue button is always shown and calls
 * onToCatalogClick. The login button calls onLoginClick. Colours and text styles are read from
 * LocalTPColors and LocalTPTypography, so the screen follows whatever theme those locals provide.
 */
package ru.ixvaza.cart.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.Drawables
import resources.Strings
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.secondaryButton
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun CartEmpty(
    modifier: Modifier = Modifier,
    isLoggedIn: Boolean,
    onToCatalogClick: () -> Unit,
    onLoginClick: () -> Unit,
) {
    // The caller's modifier comes first, so its size rules apply outside the 16dp padding. The
    // padding comes before verticalScroll, so the inset stays fixed around the scrolling area, and
    // content taller than the screen can still be scrolled into view.
    Column(
        modifier = modifier.padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The badge is a 100dp circle filled with the secondary background colour. The 60dp icon
        // is centred in it, leaving a 20dp ring on each side, since (100 - 60) / 2 = 20.
        Box(
            modifier = Modifier.size(100.dp).background(LocalTPColors.current.backgroundSecondary, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The content description is null, so accessibility services treat the icon as
            // decorative and skip it.
            Image(painterResource(Drawables.ic_cart_empty), null, Modifier.size(60.dp))
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(Strings.cart_empty_title),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.title,
        )
        Spacer(Modifier.height(12.dp))
        // Unlike the title, the description is centred, so its lines stay aligned when it wraps.
        Text(
            text = stringResource(Strings.cart_empty_description),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.body,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(32.dp))
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(Strings.cart_empty_to_catalog),
            onClick = onToCatalogClick,
        )
        // This 12dp gap is added whether or not the login button follows it.
        Spacer(Modifier.height(12.dp))
        // The login button is shown only to guests
        if (!isLoggedIn) {
            secondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(Strings.cart_empty_login),
                onClick = onLoginClick,
            )
        }
    }
}
