package shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/** Shapes of the design system that screens take by name. */
object TPShapes {
    /** Rounded top corners, as TPBottomSheetDialog clips its sheets. */
    val bottomSheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

    /** Rounded corners of a card in a list, as the cart's banners clip theirs. */
    val medium = RoundedCornerShape(12.dp)

    /** No rounding, as the cart's floating checkout bar draws its background. */
    val rectangle = RectangleShape
}
