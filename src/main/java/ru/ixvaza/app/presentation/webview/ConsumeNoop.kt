/*
 * Accepts any string and ignores it, serving as a shared do-nothing callback.
 */
package ru.ixvaza.app.presentation.webview

internal object ConsumeNoop: (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
