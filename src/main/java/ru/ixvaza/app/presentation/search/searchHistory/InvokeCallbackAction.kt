/*
 * Wraps a callback as a function object that forwards each invocation unchanged.
 */
package ru.ixvaza.app.presentation.search.searchHistory

internal class InvokeCallbackAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
