/*
 * Handles the sort screen: a click writes the chosen SortType into the shared filter state and
 * emits a Unit event, and sortState exposes that state's sortType.
 */
package ru.ixvaza.app.presentation.catalog.listing.sort

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.ixvaza.app.data.model.catalog.listing.SortType
import ru.ixvaza.app.presentation.base.BaseViewModel
import catalogsort.CatalogSortDestinations
import app.catalog.state.CatalogFiltersState as CatalogFilterManager

class CatalogSortViewModel(
    private val destinations: CatalogSortDestinations,
    private val catalogFilterManager: CatalogFilterManager
) : BaseViewModel() {

    private val mutableEvents = Channel<Unit>()
    val events = mutableEvents.receiveAsFlow()

    val sortState = catalogFilterManager.sortType

    fun onBackClicked() {
        goBack()
    }

    fun sortItemClicked(type: SortType) {
        // send suspends on this unbuffered channel until a collector takes the event, so it runs
        // in a coroutine and setSortType does not wait for it.
        viewModelScope.launch {
            mutableEvents.send(Unit)
        }
        catalogFilterManager.setSortType(type)
    }
}
