/*
 * Calls the fragment's onCatalogCalled whenever this function value is invoked.
 */
package ru.ixvaza.app.presentation.webview

internal class CatalogHandler(private val receiver: WebViewFragment): () -> Unit {
    override fun invoke() = receiver.onCatalogCalled()
}
