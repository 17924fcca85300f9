/*
 * Declares DIN Pro font families, each backed by one font resource registered at normal weight.
 */
package ui.font

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import ru.ixvaza.app.R

private val DinProBold = FontFamily(
    Font(R.font.din_pro_bold, weight = FontWeight.Normal)
)

val DinProMedium = FontFamily(
    Font(R.font.din_pro_medium, weight = FontWeight.Normal)
)

val DinProRegular = FontFamily(
    Font(R.font.din_pro_regular, weight = FontWeight.Normal)
)
