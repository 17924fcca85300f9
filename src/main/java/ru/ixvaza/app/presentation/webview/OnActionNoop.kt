/*
 * Does nothing when invoked, serving as a shared placeholder for no-argument callbacks.
 */
package ru.ixvaza.app.presentation.webview

internal object OnActionNoop: () -> Unit {
    override fun invoke() = Unit
}
