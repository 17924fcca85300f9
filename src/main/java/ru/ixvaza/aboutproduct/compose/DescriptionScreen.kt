/*
 * Shows HTML content in a WebView supplied by the caller inside a Compose Box, with a progress bar
 * laid over it until a timer ends. DescriptionScreen hosts the WebView through AndroidView. Its
 * update block runs setupWebView and then loadHtml only while the view has rendered nothing, so a
 * reused WebView that already shows a page is not reloaded. The overlay hides after 3000 ms on
 * wide devices and 1500 ms otherwise, and it is hidden from the start when isLoaded is true.
 */
package ru.ixvaza.aboutproduct.compose

import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.compose.runtime.LaunchedEffect
import designsystem.R
import htmlformat.prepareHtml
import htmlformat.wrapHtml
import kotlinx.coroutines.delay
import ru.ixvaza.compose.components.progress.TPFullscreenProgressBar

@Composable
internal fun DescriptionScreen(
    webView: WebView,
    endpointUrl: String,
    html: String,
    isWideDevice: Boolean,
    isLoaded: Boolean,
) {
    // The overlay starts visible only when the content is not yet loaded, and remember keeps this
    // state across recompositions.
    var progressVisible by remember { mutableStateOf(isLoaded.not()) }

    // Because the key is Unit, the timer runs once each time the screen enters composition, not
    // each time a parameter changes.
    LaunchedEffect(Unit) {
        delay(if (isWideDevice) 3000L else 1500L)
        progressVisible = false
    }

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        AndroidView(
            modifier = Modifier
                .padding(top = 8.dp)
                .padding(horizontal = 16.dp)
                .clip(if (isWideDevice) RoundedCornerShape(16.dp) else RoundedCornerShape(0.dp))
                .fillMaxHeight(),
            factory = {
                // The WebView is reused, so detach it from a previous parent first
                if (webView.parent != null) {
                    (webView.parent as ViewGroup).removeView(webView)
                }
                webView
            },
            update = remember(isWideDevice, endpointUrl, html) {
                { view ->
                    if (view.contentHeight == 0) {
                        // Setup and loading happen only while contentHeight is 0, so
                        // recompositions never restart a page that has already rendered.
                        setupWebView(view, isWideDevice)
                        loadHtml(view, endpointUrl, html)
                    }
                }
            }
        )
        // The progress bar is drawn after the AndroidView in the same Box, so it covers the
        // WebView while it is visible.
        if (progressVisible) {
            TPFullscreenProgressBar();
        }
    }
}

private fun loadHtml(view: WebView, endpointUrl: String, html: String) {
    // The endpoint URL is the base for resolving relative links and resources in the HTML, and the
    // markup goes through wrapHtml first and then prepareHtml; passing null as the last argument
    // leaves no history URL.
    view.loadDataWithBaseURL(
        endpointUrl,
        prepareHtml(wrapHtml(html)),
        "text/html; charset=utf-8",
        "UTF-8",
        null
    )
}

private fun setupWebView(view: WebView, isWideDevice: Boolean) {
    view.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    view.settings.apply {
        javaScriptEnabled = true
        setSupportZoom(false)
        builtInZoomControls = false
        displayZoomControls = false
        allowFileAccess = true
    }
    // Returning true consumes every long press, so the WebView's default long-press handling never
    // runs.
    view.setOnLongClickListener { true }

    // On wide devices the WebView keeps its existing background; only narrow devices get the theme
    // background color.
    if (isWideDevice.not()) {
        view.setBackgroundColor(
            ContextCompat.getColor(
            view.context,
            R.color.background)
        )
    }

    // Returning true for every request cancels all link navigation, so the WebView stays on the
    // HTML that was loaded.
    view.webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return true;
        }
    }
}
