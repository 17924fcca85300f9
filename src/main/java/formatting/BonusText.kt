package formatting

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

/** A bonus amount with its thousands grouped, drawn in [style] (the cart's loyalty block and screen). */
fun bonusAnnotatedText(amount: Int, style: TextStyle): AnnotatedString = styledAnnotatedString(formatBonuses(amount), style)
