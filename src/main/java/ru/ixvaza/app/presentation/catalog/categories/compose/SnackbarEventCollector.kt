/*
 * Forwards view model events to a snackbar host: each event emitted into this FlowCollector is
 * matched by type, and ShowError shows an error snackbar built from the error's message.
 */
package ru.ixvaza.app.presentation.catalog.categories.compose

import categories.CatalogCategoriesEvent
import kotlinx.coroutines.flow.FlowCollector
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState

internal class SnackbarEventCollector(
    private val snackbarHostState: TPSnackbarHostState,
) : FlowCollector<CatalogCategoriesEvent> {
    override suspend fun emit(value: CatalogCategoriesEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: CatalogCategoriesEvent) {
        when (event) {
            is CatalogCategoriesEvent.ShowError -> snackbarHostState.showErrorSnackbar(event.error.message, null)
        }
    }
}
