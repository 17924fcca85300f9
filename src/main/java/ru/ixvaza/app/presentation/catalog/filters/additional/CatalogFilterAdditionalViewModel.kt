/*
 * Holds the working list of checkbox options for one filter and publishes two LiveData values: the
 * list to display and the number of checked options. Search narrows only the displayed list.
 * Toggles and resets always act on the full working list.
 */
package ru.ixvaza.app.presentation.catalog.filters.additional

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption
import ru.ixvaza.app.presentation.base.BaseViewModel

class CatalogFilterAdditionalViewModel : BaseViewModel() {
    private val mutableOptions = MutableLiveData<List<CatalogCheckboxFilterOption>>()
    val options: LiveData<List<CatalogCheckboxFilterOption>> = mutableOptions

    private val mutableSelectedCount = MutableLiveData<Int>()
    val selectedCount: LiveData<Int> = mutableSelectedCount

    /**
     * This is the full list and the source for saving and counting. options may hold only a
     * search-filtered subset of it.
     */
    private var _currentOptions: MutableList<CatalogCheckboxFilterOption> = mutableListOf()
    val currentOptions: List<CatalogCheckboxFilterOption>
        get() = _currentOptions

    fun resetOptions() {
        val resolvedOptions = _currentOptions.map { it.copy(value = false) }.toMutableList()

        _currentOptions.clear()
        _currentOptions.addAll(resolvedOptions)

        // After a reset, the full list is shown even if a search query is still active.
        mutableOptions.value = _currentOptions

        mutableSelectedCount.value = 0
    }

    fun updateOption(option: CatalogCheckboxFilterOption, checked: Boolean) {
        // Matching is by code, and the new copy goes back in at the old index, so the sort order
        // made by setOptions is kept.
        val index = _currentOptions.indexOfFirst { it.code == option.code }
        _currentOptions.removeIf { it.code == option.code }
        _currentOptions.add(index, option.copy(value = checked))

        mutableSelectedCount.value = _currentOptions.filter { it.value }.size
    }

    fun filterOptions(query: String) {
        // The match is a case-insensitive substring test, so an empty query matches every option.
        val lowerQuery = query.lowercase()
        mutableOptions.value = _currentOptions.filter { it.name.lowercase().contains(lowerQuery) }
    }

    fun setOptions(options: List<CatalogCheckboxFilterOption>) {
        // For example, the inputs (A, 5), (B, 5), (C, 0) and (D, 2) become A, B, D: C is dropped,
        // quantities are sorted from high to low, and ties are sorted by name.
        _currentOptions =
            options.filter { it.quantity > 0 }.sortedWith(compareBy({ -it.quantity }, { it.name })).toMutableList()

        mutableOptions.value = _currentOptions

        mutableSelectedCount.value = _currentOptions.filter { it.value }.size
    }
}
