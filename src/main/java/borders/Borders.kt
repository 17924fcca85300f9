package borders

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.lines.OverlineModifierElement
import ru.ixvaza.compose.components.lines.UnderlineModifierElement

/** A 1 px line along the bottom edge, [padding] in from both sides. */
fun Modifier.bottomBorder(color: Color, padding: Dp = 0.dp): Modifier =
    this then UnderlineModifierElement(color, 1f, padding, padding)

/** A 1 px line along the top edge, [padding] in from both sides. */
fun Modifier.topBorder(color: Color, padding: Dp = 0.dp): Modifier =
    this then OverlineModifierElement(color, 1f, padding, padding)
