package scroll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

/** A nested scroll connection that consumes nothing, so a sheet's content and the sheet share the scroll deltas. */
@Composable
fun rememberNestedScrollConnection(): NestedScrollConnection = remember { object : NestedScrollConnection {} }
