/*
 * Invokes the fragment's onMaintenanceCalled each time this function value runs.
 */
package ru.ixvaza.app.presentation.webview

internal class MaintenanceHandler(private val receiver: WebViewFragment): () -> Unit {
    override fun invoke() = receiver.onMaintenanceCalled()
}
