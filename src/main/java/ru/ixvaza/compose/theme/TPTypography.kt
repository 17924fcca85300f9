/*
 * Builds every named text style of the app from one helper that picks the font family by weight.
 * The styles are default constructor arguments of an immutable class, so a theme can pass a
 * TPTypography with some styles replaced and keep the rest. Many names resolve to identical
 * styles: body, body1, body16Regular, bodyLarge and textRegular are all 16 sp on a 22 sp line at
 * Normal weight. oldPrice and priceOld are the only struck-through styles. The class also carries
 * the currency sign string, taken from the top-level constant.
 */
package ru.ixvaza.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import ui.font.DinProMedium
import ui.font.DinProRegular

/**
 * Only FontWeight.Normal maps to DinProRegular; Medium, SemiBold and Bold all use DinProMedium,
 * with the requested weight still set on the style. Sizes are whole sp values, and the line height
 * is given separately. For example, style(12, 16, Normal, LineThrough) yields DinProRegular at 12
 * sp on a 16 sp line, struck through. A null decoration leaves the style without one.
 */
private fun style(size: Int, lineHeight: Int, weight: FontWeight, decoration: TextDecoration? = null) = TextStyle(
    fontFamily = if (weight == FontWeight.Normal) DinProRegular else DinProMedium,
    fontWeight = weight,
    fontSize = size.sp,
    lineHeight = lineHeight.sp,
    textDecoration = decoration,
)

/** Currency sign that prices are written with. */
const val CurrencySign = "\u20BD"

/** The app's text styles, as the Compose screens read them from [TPTheme.typography] / [LocalTPTypography]. */
@Immutable
class TPTypography(
    val badge: TextStyle = style(10, 12, FontWeight.Medium),
    val body: TextStyle = style(16, 22, FontWeight.Normal),
    val body1: TextStyle = style(16, 22, FontWeight.Normal),
    val body10: TextStyle = style(10, 12, FontWeight.Normal),
    val body14: TextStyle = style(14, 20, FontWeight.Normal),
    val body16Regular: TextStyle = style(16, 22, FontWeight.Normal),
    val body2: TextStyle = style(14, 20, FontWeight.Normal),
    val body2Regular: TextStyle = style(14, 20, FontWeight.Normal),
    val bodyBold: TextStyle = style(16, 22, FontWeight.Bold),
    val bodyLarge: TextStyle = style(16, 22, FontWeight.Normal),
    val bodyMedium: TextStyle = style(14, 20, FontWeight.Medium),
    val bodySmall: TextStyle = style(13, 18, FontWeight.Normal),
    val bodyXSmall: TextStyle = style(12, 16, FontWeight.Normal),
    val bonusStyle: TextStyle = style(12, 16, FontWeight.Medium),
    val brand: TextStyle = style(14, 18, FontWeight.Bold),
    val button: TextStyle = style(16, 20, FontWeight.Medium),
    val buttonLabel: TextStyle = style(16, 20, FontWeight.Medium),
    val buttonLarge: TextStyle = style(16, 20, FontWeight.Medium),
    val buttonSmall: TextStyle = style(14, 18, FontWeight.Medium),
    val caption: TextStyle = style(12, 16, FontWeight.Normal),
    val caption10: TextStyle = style(10, 12, FontWeight.Normal),
    val caption1Bold: TextStyle = style(12, 16, FontWeight.Bold),
    val captionBold: TextStyle = style(12, 16, FontWeight.Bold),
    val compactButton: TextStyle = style(14, 18, FontWeight.Medium),
    val footNoteRegular: TextStyle = style(12, 16, FontWeight.Normal),
    val footnote: TextStyle = style(12, 16, FontWeight.Normal),
    val h1: TextStyle = style(32, 38, FontWeight.Bold),
    val h3: TextStyle = style(22, 28, FontWeight.Bold),
    val h4: TextStyle = style(20, 26, FontWeight.Medium),
    val h6: TextStyle = style(18, 24, FontWeight.Medium),
    val header: TextStyle = style(24, 30, FontWeight.Bold),
    val heading: TextStyle = style(22, 28, FontWeight.Bold),
    val headline: TextStyle = style(24, 30, FontWeight.Bold),
    val headlineSmall: TextStyle = style(20, 26, FontWeight.Bold),
    val label: TextStyle = style(14, 18, FontWeight.Medium),
    val labelLarge: TextStyle = style(16, 20, FontWeight.Medium),
    val largeButton: TextStyle = style(16, 20, FontWeight.Medium),
    val link: TextStyle = style(14, 20, FontWeight.Medium),
    val listItem: TextStyle = style(16, 22, FontWeight.Normal),
    val name: TextStyle = style(14, 18, FontWeight.Normal),
    val noteStyle: TextStyle = style(12, 16, FontWeight.Normal),
    val oldPrice: TextStyle = style(12, 16, FontWeight.Normal, TextDecoration.LineThrough),
    val overline: TextStyle = style(10, 12, FontWeight.Medium),
    val p5: TextStyle = style(11, 14, FontWeight.Normal),
    val paragraph2: TextStyle = style(14, 20, FontWeight.Normal),
    val pickerItem: TextStyle = style(18, 24, FontWeight.Normal),
    val price: TextStyle = style(20, 26, FontWeight.Bold),
    val priceMedium: TextStyle = style(16, 22, FontWeight.Bold),
    val priceOld: TextStyle = style(12, 16, FontWeight.Normal, TextDecoration.LineThrough),
    val priceStyle: TextStyle = style(20, 26, FontWeight.Bold),
    val secondaryCard: TextStyle = style(14, 18, FontWeight.Medium),
    val small: TextStyle = style(11, 14, FontWeight.Normal),
    val smallButton: TextStyle = style(14, 18, FontWeight.Medium),
    val subheading: TextStyle = style(16, 22, FontWeight.Medium),
    val subtitle: TextStyle = style(16, 22, FontWeight.Medium),
    val subtitle1: TextStyle = style(16, 22, FontWeight.Medium),
    val subtitleStyle: TextStyle = style(16, 22, FontWeight.Medium),
    val tertiaryCard: TextStyle = style(12, 16, FontWeight.Medium),
    val text16semibold: TextStyle = style(16, 22, FontWeight.Medium),
    val textBold: TextStyle = style(16, 22, FontWeight.Bold),
    val textM: TextStyle = style(14, 20, FontWeight.Normal),
    val textRegular: TextStyle = style(16, 22, FontWeight.Normal),
    val textStyle: TextStyle = style(14, 20, FontWeight.Normal),
    val textXLarge: TextStyle = style(20, 26, FontWeight.Normal),
    val textXLargeBold: TextStyle = style(20, 26, FontWeight.Bold),
    val title: TextStyle = style(20, 26, FontWeight.Bold),
    val titleLarge: TextStyle = style(22, 28, FontWeight.Bold),
    val titleM: TextStyle = style(18, 24, FontWeight.Bold),
    val titleMedium: TextStyle = style(18, 24, FontWeight.Medium),
    val titleSmall: TextStyle = style(16, 22, FontWeight.Medium),
    val titleStyle: TextStyle = style(20, 26, FontWeight.Bold),
    val topBarTitle: TextStyle = style(18, 24, FontWeight.Medium),
    val typography: TextStyle = style(14, 18, FontWeight.Normal),
    /** Currency sign that prices are written with. */
    val currency: String = CurrencySign,
)
