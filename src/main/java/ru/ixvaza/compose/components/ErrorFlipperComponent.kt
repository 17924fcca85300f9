/*
 * Renders error screens in Compose with two layouts. One is a generic layout built from a drawable
 * and plain strings, ending in a close button. The other is a retry screen built from resource ids
 * by small private pieces. The ErrorState overload picks between them: NoConnectionError gets the
 * retry screen and every other state gets the generic layout with fixed error resources.
 */
package ru.ixvaza.compose.components

import androidx.annotation.AnyRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import resources.R

import ru.ixvaza.compose.base.LocalInternetInfo
import ru.ixvaza.compose.components.buttons.primaryButton

import errors.ErrorState
import errors.NoConnectionError

import ru.ixvaza.compose.theme.AppTheme

/**
 * Stacks image, title, subtitle and close button in the centre of a Box. The default modifier
 * fills the screen, so a caller that passes its own modifier loses that unless it adds it back.
 */
@Composable
fun ErrorFlipperComponent(
    modifier: Modifier = Modifier.fillMaxSize(),
    @DrawableRes imageRes: Int,
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier
            )
            Spacer(modifier = Modifier.height(40.dp))
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.headline,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            // A null subtitle still renders here as an empty Text, so the 16dp and 24dp spacers
            // around it remain.
            Text(
                text = subtitle.orEmpty(),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The button label is always the close string, and onClick defaults to a no-op.
            primaryButton(
                text = stringResource(id = R.string.close),
                onClick = onClick
            )
        }
    }
}

/**
 * Chooses the layout by the runtime type of parsedError, so only NoConnectionError reaches the
 * retry screen.
 */
@Composable
fun ErrorFlipperComponent(
    modifier: Modifier = Modifier,
    parsedError: ErrorState,
    onClick: () -> Unit
) {
    if (parsedError is NoConnectionError) {
        // The info object is read during composition and captured by the retry lambda below.
        val internetStatus = LocalInternetInfo.current
        // A retry click calls onClick only when isConnected is true at click time; otherwise the
        // click does nothing.
        ErrorFlipperScreen(
            modifier = modifier,
            retryClicked = { if (internetStatus.isConnected) onClick() }
        )
    }
    else {
        // Any other error shows the fixed error image and texts, with onClick wired to the close
        // button.
        ErrorFlipperComponent(
            modifier = modifier,
            imageRes = R.drawable.errorImage,
            title = stringResource(id = R.string.errorTitle),
            subtitle = stringResource(id = R.string.errorSubtitle),
            onClick = onClick
        )
    }
}

/**
 * Draws a 100dp circle in the surface colour with the 50dp image centred inside it, followed by
 * 16dp of bottom padding.
 */
@Composable
private fun ErrorFlipperImageView(@androidx.annotation.DrawableRes imageRes: Int) {
    Box(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .size(100.dp)
            .background(
                AppTheme.colors.surface,
                shape = CircleShape
            )
    ) {
        Image(
            painter = painterResource(imageRes),
            contentDescription = "",
            modifier = Modifier
                .size(50.dp)
                .align(Alignment.Center)
        )
    }
}

@Composable
private fun ErrorFlipperRetryButton(onClick: () -> Unit) {
    primaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp),
        text = stringResource(R.string.retry),
        onClick = { onClick() }
    )
}

/**
 * The modifier defaults to a plain Modifier, unlike the generic layout, so Arrangement.Center only
 * centres within whatever height the caller provides.
 */
@Composable
fun ErrorFlipperScreen(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int = R.drawable.screenImage,
    @AnyRes titleRes: Int = R.string.screenTitle,
    @AnyRes subtitleRes: Int = R.string.screenSubtitle,
    retryClicked: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Order sets the vertical stack: image, title, subtitle, then the retry button.
        ErrorFlipperImageView(imageRes)
        ErrorFlipperTitle(titleRes)
        ErrorFlipperSubTitle(subtitleRes)
        ErrorFlipperRetryButton(retryClicked)
    }
}

/**
 * The id goes to stringResource, so it must be a string id even though the annotation accepts any
 * resource.
 */
@Composable
private fun ErrorFlipperSubTitle(@AnyRes text: Int) {
    Text(
        text = stringResource(text),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .padding(bottom = 20.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body,
        textAlign = TextAlign.Center
    )
}

/**
 * Same layout as the subtitle and differs only in using the title typography.
 */
@Composable
private fun ErrorFlipperTitle(@AnyRes text: Int) {
    Text(
        text = stringResource(text),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .padding(bottom = 20.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title,
        textAlign = TextAlign.Center
    )
}
