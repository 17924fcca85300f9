/*
 * Shared constants: a rounded shape with 12 dp corners and a 56 dp image side.
 */
package tokens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** Shape and sizes of a card row in the cart's lists (the warranty card). */
object CardTokens {
    val shape = RoundedCornerShape(12.dp)
    val imageSize = 56.dp
}
