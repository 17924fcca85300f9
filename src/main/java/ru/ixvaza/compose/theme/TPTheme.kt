/*
 * Provides the app's colours and text styles through two static composition locals: the TPTheme
 * composable installs them, and the TPTheme object's getters read them inside composition. The
 * same values also feed Material's content colour, default text style and selection colours. Two
 * text-style helpers and two Inter font families complete it.
 */
package ru.ixvaza.compose.theme

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import ru.ixvaza.app.R

/**
 * With no provider above, readers get a default-built TPColors. Because the local is static, a new
 * value recomposes everything below the provider instead of tracking individual readers.
 */
val LocalTPColors = staticCompositionLocalOf { TPColors() }

val LocalTPTypography = staticCompositionLocalOf { TPTypography() }

/** The app's one Compose theme: its colours and text styles, read through [TPTheme.colors] and [TPTheme.typography]. */
object TPTheme {
    val colors: TPColors
        @Composable @ReadOnlyComposable get() = LocalTPColors.current

    val typography: TPTypography
        @Composable @ReadOnlyComposable get() = LocalTPTypography.current

    /**
     * textStyles, fonts and fontStyles return the same typography as typography, and custom
     * returns the same colours as colors.
     */
    val textStyles: TPTypography
        @Composable @ReadOnlyComposable get() = LocalTPTypography.current

    val fonts: TPTypography
        @Composable @ReadOnlyComposable get() = LocalTPTypography.current

    val fontStyles: TPTypography
        @Composable @ReadOnlyComposable get() = LocalTPTypography.current

    val custom: TPColors
        @Composable @ReadOnlyComposable get() = LocalTPColors.current
}

/** Screens that import the theme as AppTheme read the same object. */
typealias AppTheme = TPTheme

/**
 * The defaults read the current locals, so a nested TPTheme with no arguments keeps the outer
 * values and only re-applies the Material locals.
 */
@Composable
fun TPTheme(
    colors: TPColors = LocalTPColors.current,
    typography: TPTypography = LocalTPTypography.current,
    content: @Composable () -> Unit,
) {
    // Selection handles use the accent, and the selected-text background is the accent at 40%
    // alpha.
    CompositionLocalProvider(
        LocalTPColors provides colors,
        LocalTPTypography provides typography,
        LocalContentColor provides colors.textPrimary,
        LocalTextStyle provides typography.body,
        LocalTextSelectionColors provides TextSelectionColors(colors.accent, colors.accent.copy(alpha = 0.4f)),
        content = content,
    )
}

/** The same style with a heavier weight, for the words a line stresses. */
fun TextStyle.emphasized(): TextStyle = copy(fontWeight = FontWeight.Bold)

/** The style of a value shown beside its title: the given style, stressed. */
fun valueTextStyle(base: TextStyle): TextStyle = base.emphasized()

val InterRegular = FontFamily(Font(R.font.inter_regular, FontWeight.Normal))

val InterSemiBold = FontFamily(Font(R.font.inter_semibold, FontWeight.SemiBold))
