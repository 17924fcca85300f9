package scrollutils

import androidx.compose.runtime.Composable
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection

/** Hands a Compose screen's nested scrolling on to the views that host it. */
@Composable
fun rememberScreenNestedScrollConnection(): NestedScrollConnection = rememberNestedScrollInteropConnection()
