package ru.ixvaza.compose.components.buttons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape
import ru.ixvaza.compose.components.loader.DotsLoading
import ru.ixvaza.compose.theme.AppTheme

/**
 * Base Primary button: filled background
 * @param modifier as for any component
 * @param text button's text
 * @param large height=48.dp or height=36.dp
 * @param accented accent color or not
 * @param labelWhileLoading does the text hidde of shows while loading
 * @param enabled for any component
 * @param loading triggers the loader inside the element
 * @param onClick for any component
 */
@Composable
fun TPButtonPrimary(
    modifier: Modifier = Modifier,
    text: String,
    large: Boolean = true,
    accented: Boolean = true,
    labelWhileLoading: Boolean = false,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    TPButton(
        modifier = modifier,
        text = text,
        large = large,
        enabled = enabled,
        loading = loading,
        labelWhileLoading = labelWhileLoading,
        accented = accented,
        filled = true,
        onClick = onClick
    )
}


/**
 * Base Secondary button: not filled, accented
 * @param modifier as for any component
 * @param text button's text
 * @param large height=48.dp or height=36.dp
 * @param labelWhileLoading does the text hidde of shows while loading
 * @param enabled for any component
 * @param loading triggers the loader inside the element
 * @param onClick for any component
 */
@Composable
fun TPButtonSecondary(
    modifier: Modifier = Modifier,
    text: String,
    large: Boolean = true,
    labelWhileLoading: Boolean = false,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // Secondary is always accented and unfilled, so it has no accented parameter.
    TPButton(
        modifier = modifier,
        text = text,
        large = large,
        enabled = enabled,
        loading = loading,
        labelWhileLoading = labelWhileLoading,
        accented = true,
        filled = false,
        onClick = onClick
    )
}

/**
 * Button that can be accented, enabled or disabled; be filled, clicked or ocuppied by a loader
 *
 * @param text static text in the button
 * @param large changes the height = 48.dp or 36.dp
 * @param filled filled background or not
 * @param labelWhileLoading hide text or not while loading
 * @param accented accent color or not
 * @param enabled enables or disables the button
 * @param loading shows a loader inside the element if true
 * @param onClick fires on click on the whole element, ignored while loading
 */
@Composable
fun TPButton(
    modifier: Modifier = Modifier,
    text: String,
    large: Boolean = true,
    filled: Boolean = true,
    accented: Boolean = true,
    labelWhileLoading: Boolean = false,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // The click is dropped while loading but the button stays enabled, so it keeps its enabled
    // colors and the loader stays visible instead of the disabled look.
    Button(
        onClick = { if (!loading) onClick() },
        modifier = modifier.height(large.buttonHeight()),
        enabled = enabled,
        elevation = null,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = filled.getBackgroundColor(accented),
            disabledBackgroundColor = filled.getDisabledBackgroundColor(accented)
        ),
        contentPadding = if (large) ButtonDefaults.ContentPadding else
            PaddingValues(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 2.dp),
    ) {
        Box(
            modifier = Modifier.align(Alignment.CenterVertically),
            contentAlignment = Alignment.TopStart
        ) {
            if (loading) {
                // Filled buttons draw the loader in onFilled to contrast with the filled
                // background; outlined ones use accent, matching their text.
                val color = if (filled) AppTheme.colors.onFilled else AppTheme.colors.accent
                DotsLoading(
                    color = color,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            // With labelWhileLoading the text is drawn in the same Box as the loader, both at its
            // top start and center, so they overlap rather than stack; with it false the text is
            // removed while loading.
            if (!loading || labelWhileLoading) {
                Text(
                    text = text,
                    color = if (labelWhileLoading && loading)
                        AppTheme.colors.loadingLabel
                    else if (enabled)
                        accented.getTextColor(filled)
                    else accented.getDisabledTextColor(),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    style = if (large) AppTheme.fontStyles.largeButton else AppTheme.fontStyles.smallButton,
                    modifier = Modifier.padding(bottom = 3.dp),
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Receiver is filled. An unfilled button is always neutral whatever accented is; only filled
 * buttons choose between secondary and accent.
 */
@Composable
private fun Boolean.getBackgroundColor(accented: Boolean): Color = when {
    !this -> AppTheme.colors.neutral
    !accented -> AppTheme.colors.secondary
    else -> AppTheme.colors.accent
}

/**
 * Same order as getBackgroundColor, so the disabled background tracks the enabled one for each
 * filled and accented pair.
 */
@Composable
private fun Boolean.getDisabledBackgroundColor(accented: Boolean): Color = when {
    !this -> AppTheme.colors.disabledNeutral
    !accented -> AppTheme.colors.disabledSecondary
    else -> AppTheme.colors.disabledAccent
}

/**
 * Receiver is accented: non-accented disabled text is disabledText, accented disabled text is
 * neutral.
 */
@Composable
private fun Boolean.getDisabledTextColor(): Color = when {
    !this -> AppTheme.colors.disabledText
    else -> AppTheme.colors.neutral
}

/**
 * Receiver is accented. Filled text is always onFilled; only unfilled buttons choose between
 * accentText and secondary.
 */
@Composable
private fun Boolean.getTextColor(filled: Boolean): Color = when {
    !filled && this -> AppTheme.colors.accentText
    !filled -> AppTheme.colors.secondary
    else -> AppTheme.colors.onFilled
}

/**
 * Receiver is large: true gives 48.dp, false gives 36.dp. Public, so the same heights can be
 * reused outside this file.
 */
fun Boolean.buttonHeight(): Dp = if (this) 48.dp else 36.dp

/** Primary button in the form screens call it: TPButtonPrimary's parameters, loading named isLoading. */
@Composable
fun primaryButton(
    modifier: Modifier = Modifier,
    text: String,
    large: Boolean = true,
    accented: Boolean = true,
    labelWhileLoading: Boolean = false,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    onClick: () -> Unit
) = TPButtonPrimary(modifier, text, large, accented, labelWhileLoading, enabled, isLoading, onClick)

/** Secondary button in the form most screens call it. */
@Composable
fun secondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) = TPButtonSecondary(modifier = modifier, text = text, enabled = enabled, onClick = onClick)
