/*
 * Forwards three nullable values, unchanged and in order, to the fragment's log method.
 */
package ru.ixvaza.app.presentation.webview

internal class LogHandler(private val receiver: WebViewFragment): (String?, Int?, String?) -> Unit {
    override fun invoke(p1: String?, p2: Int?, p3: String?) = receiver.log(p1, p2, p3)
}
