/*
 * Creates a ComposeView that runs its content inside TPTheme, exposes the given internet status
 * and the current bottom navigation bar height as composition locals, and pads the content by the
 * system bar insets.
 */
package ru.ixvaza.compose.base

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import network.InternetStatus
import ru.ixvaza.compose.theme.TPTheme

fun ComposeRootView(
    context: Context,
    internetStatus: InternetStatus,
    bottomNavHeight: StateFlow<Int> = MutableStateFlow(0),
    configureView: ComposeView.() -> Unit = {},
    content: @Composable () -> Unit
): ComposeView = ComposeView(context).apply {
    // Runs before setContent, so the caller's setup is applied before any content is set.
    configureView()
    setContent {
        TPTheme {
            // The height is collected as state, so each new value of bottomNavHeight recomposes
            // the readers of the local; the default flow stays at 0.
            CompositionLocalProvider(
                LocalInternetInfo provides internetStatus,
                LocalBottomNavBarHeightProvider provides bottomNavHeight.collectAsState().value
            ) {
                Box(
                    modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars)
                ) {
                    content()
                }
            }
        }
    }
}
