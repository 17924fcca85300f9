/*
 * Renders the payment-stage buttons of an order detail screen as Compose functions. PayButton and
 * CheckPaymentButton delegate to the shared primaryButton, enabling it only while the caller's
 * isSelected flag is true. BankPayButton builds a pill-shaped Material button with optional
 * leading and trailing vector icons, and swaps that content for a dots loader while loading.
 * YandexPayButton stacks a dark clickable background, a branded image, and either a label or the
 * loader inside one Box. Callers own all of this state; the functions only render it and forward
 * clicks.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import resources.R

import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.buttonHeight
import ru.ixvaza.compose.components.loader.DotsLoading

import ru.ixvaza.compose.theme.AppTheme

@Composable
internal fun PayButton(
    isSelected: Boolean,
    click: () -> Unit,
) {
    // The accented variant always fills the width and ignores any outer modifier; isSelected
    // becomes the enabled flag.
    primaryButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.pay),
        accented = true,
        enabled = isSelected,
        onClick = { click() },
    )
}

@Composable
internal fun CheckPaymentButton(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    click: () -> Unit,
) {
    // Unlike PayButton, this one takes the caller's modifier and adds fillMaxWidth to it, and it
    // is not accented.
    primaryButton(
        modifier = modifier.fillMaxWidth(),
        text = stringResource(R.string.check_payment),
        enabled = isSelected,
        onClick = { click() },
    )
}

@Composable
internal fun BankPayButton(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    contentColor: Color,
    leadingIcon: Int? = null,
    trailingIcon: Int? = null,
    isCompact: Boolean = true,
    enabled: Boolean = true,
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    // The disabled background equals the normal one, so a disabled button keeps its bank colour.
    // While isLoading, clicks are swallowed in onClick rather than through enabled, so the button
    // never takes on a disabled look during loading. Height comes from the buttonHeight extension
    // on isCompact. Non-compact padding is 16dp on both sides and 4dp top versus 2dp bottom.
    Button(
        modifier = modifier
            .height(isCompact.buttonHeight())
            .fillMaxWidth(),
        enabled = enabled,
        elevation = null,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            disabledBackgroundColor = backgroundColor,
        ),
        contentPadding = if (isCompact) ButtonDefaults.ContentPadding else PaddingValues(
            start = 16.dp,
            top = 4.dp,
            end = 16.dp,
            bottom = 2.dp
        ),
        onClick = { if (!isLoading) onClick() },
    ) {
        Box(
            modifier = Modifier.align(Alignment.CenterVertically),
            contentAlignment = Alignment.TopStart
        ) {
            // This check and the one below are complementary, so exactly one of loader or content
            // is drawn at a time.
            if (isLoading) {
                DotsLoading(
                    modifier = Modifier.align(Alignment.Center),
                    color = AppTheme.colors.loader,
                )
            }
            if (!isLoading) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon is a vector resource id. The 8dp spacer is added only together with
                    // the icon, so the text gets no leading gap when the icon is null.
                    leadingIcon?.let {
                        Image(
                            imageVector = ImageVector.vectorResource(
                                it
                            ),
                            contentDescription = "",
                            modifier = Modifier.height(21.dp)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // A single line keeps long bank names from growing the fixed-height button.
                    // The compact flag also switches the typography style.
                    Text(
                        modifier = Modifier.padding(bottom = 3.dp),
                        text = text,
                        color = contentColor,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = if (isCompact) AppTheme.typography.compactButton else AppTheme.typography.button
                    )
                    // The spacer comes before the icon here, mirroring the leading case. The
                    // trailing icon is 24dp tall against 21dp for the leading one.
                    trailingIcon?.let {
                        Spacer(modifier = Modifier.width(8.dp))
                        Image(
                            imageVector = ImageVector.vectorResource(
                                it
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .height(24.dp)
                        )
                    }
                }
            }
        }
    }
}

@Composable
internal fun YandexPayButton(
    modifier: Modifier = Modifier,
    isCompact: Boolean,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The outer box does not use the caller's modifier. It fixes the height at 40dp when compact
    // and 48dp otherwise, and the width at 144dp when compact.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .height(if (isCompact) 40.dp else 48.dp)
            .then(if (isCompact) Modifier.width(144.dp) else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // Only this layer gets the caller's modifier and the click handler. The clip comes before
        // background and clickable, so both the fill and the ripple are bounded by the 32dp
        // rounded shape. In the non-compact case it fills the width.
        Box(
            modifier = modifier
                .then(if (!isCompact) Modifier.fillMaxWidth() else Modifier)
                .height(if (!isCompact) 48.dp else 40.dp)
                .then(if (isCompact) Modifier.width(144.dp) else Modifier)
                .clip(RoundedCornerShape(32.dp))
                .background(color = Color(0xFF2E2F33))
                .clickable(enabled = enabled) { onClick() }
        )

        // The compact artwork is clipped, stretched to full height and scaled with FillBounds. The
        // full artwork keeps its aspect ratio with Fit and hangs from the top centre.
        Image(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .then(if (isCompact) Modifier.clip(RoundedCornerShape(32.dp)) else Modifier)
                .then(if (isCompact) Modifier.fillMaxHeight() else Modifier),
            painter = if (isCompact) painterResource(R.drawable.yandex_pay_compact) else painterResource(R.drawable.yandex_pay),
            contentDescription = "",
            contentScale = when {
                (isCompact) -> ContentScale.FillBounds
                else -> ContentScale.Fit
            }
        )

        // The label shows only when not loading; in compact mode it is held to 112dp so it fits
        // inside the 144dp box. While loading, the centred loader takes its place, but the
        // background layer stays clickable.
        if (!isLoading) {
            Image(
                modifier =
                if (isCompact) Modifier.then(Modifier.width(112.dp))
                else Modifier,
                imageVector = ImageVector.vectorResource(
                    R.drawable.yandex_pay_label
                ),
                contentDescription = ""
            )
        } else {
            DotsLoading(
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.colors.loader
            )
        }
    }
}
