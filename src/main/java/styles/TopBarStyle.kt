package styles

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.ixvaza.compose.theme.LocalTPColors

/** The top bar's own background, over which the list scrolls. */
@Composable
fun Modifier.topBarStyle(): Modifier = background(LocalTPColors.current.topBar)
