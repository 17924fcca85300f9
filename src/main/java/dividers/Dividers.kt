package dividers

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.lines.UnderlineModifierElement

/** A 1 px divider along the bottom edge, starting [startPadding] in from the start. */
fun Modifier.bottomDivider(color: Color, startPadding: Dp = 0.dp): Modifier =
    this then UnderlineModifierElement(color, 1f, startPadding, 0.dp)
