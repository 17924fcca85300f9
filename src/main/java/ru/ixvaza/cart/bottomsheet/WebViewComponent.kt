/*
 * Hosts a WebView created elsewhere inside Compose. When scrollable is true, the view is wrapped
 * in a NestedScrollView and Compose vertical scrolling is added. Otherwise the WebView is used
 * directly. The factory also clears the view's background so whatever lies behind shows through.
 */
package ru.ixvaza.cart.bottomsheet

import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.NestedScrollView

@Composable
fun WebViewComponent(view: WebView, scrollable: Boolean) {
    var webView by remember { mutableStateOf<WebView?>(null) }

    val modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
    // При освобождении контейнера WebView отсоединяется от NestedScrollView
    val onRelease = remember(scrollable) {
        { it: ViewGroup ->
            if (scrollable) {
                // An Android View can have only one parent, so detaching the WebView here lets the
                // same instance be added to another container later.
                it.removeAllViews()
            }
            // The explicit Unit keeps the lambda typed as (ViewGroup) -> Unit, which is what
            // onRelease expects.
            Unit
        }
    }

    AndroidView(
        factory = {
            webView = view
            webView?.setBackgroundColor(Color.TRANSPARENT)
            if (scrollable) {
                NestedScrollView(it).apply { addView(view) }
            } else {
                view
            }
        },
        modifier = modifier,
        onRelease = onRelease,
    )
}
