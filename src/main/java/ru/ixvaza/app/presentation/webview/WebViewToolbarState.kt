/*
 * Enumerates three toolbar modes, of which only SIMPLE_CROSS carries a documented meaning.
 */
package ru.ixvaza.app.presentation.webview

enum class WebViewToolbarState {
    DEFAULT,
    SIMPLE_BACK,
    /**
     * Crossed close button
     */
    SIMPLE_CROSS
}
