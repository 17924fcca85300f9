/*
 * Keeps a working copy of a section's filters that every edit changes locally and then sends back
 * to the server. The answer replaces the copy and updates the product count. Only the latest
 * request survives, because each new one cancels the previous job. The first load starts from the
 * listing's committed choice in CatalogFiltersState. Later requests are built from the working
 * copy, turned into chosen checkbox and range filters, and only applyFilters writes that choice
 * back to the shared state.
 */
package ru.ixvaza.app.presentation.catalog.filters.main

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import android.os.Bundle
import app.catalog.state.CatalogFiltersState
import app.core.result.Result2
import app.navigation.directions.GlobalDirections
import kotlinx.coroutines.Job
import navigation.NavigationCommand
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption
import ru.ixvaza.app.data.model.catalog.filter.CatalogCombinedPriceFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogRangeFilter
import ru.ixvaza.app.data.model.catalog.filter.FocusedField
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenCheckboxFilterOption
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenRangeFilter
import ru.ixvaza.app.domain.repository.CatalogRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

/**
 * The filter screen of a listing's section: the section's filters as the server answers them for
 * the choice being edited, and the count of products that choice leaves. The choice goes into the
 * listing's shared [CatalogFiltersState] only on [applyFilters]; the listing then reloads.
 */
class CatalogFilterViewModel(
    private val catalogRepository: CatalogRepository,
    private val catalogFiltersState: CatalogFiltersState,
) : BaseViewModel() {

    /**
     * Each server answer replaces the whole list, so the screen always shows the server's view of
     * the current choice.
     */
    private val filtersData = MutableLiveData<Result2<List<CatalogFilter>>>()
    val filtersResult: LiveData<Result2<List<CatalogFilter>>> = filtersData

    private val countData = MutableLiveData<Int>()
    val filtersCount: LiveData<Int> = countData

    /**
     * Empty until load is called, and every request uses the id stored here.
     */
    private var categoryId = ""
    /**
     * Edited locally by replace, focusRangeField and clearFilters, and overwritten by each server
     * answer. The chosen filters sent to the server are derived from it.
     */
    private var filters: List<CatalogFilter> = emptyList()
    private var loadJob: Job? = null

    /** Loads the section's filters for the listing's current choice. */
    fun load(categoryId: String) {
        this.categoryId = categoryId
        // The first request uses the listing's committed choice, so reopening the screen shows
        // what was applied last rather than any unapplied edits.
        request(catalogFiltersState.checkboxFilters, catalogFiltersState.rangeFilters)
    }

    fun navigateBack() = goBack()

    fun toggleOption(filter: CatalogCheckboxFilter, option: CatalogCheckboxFilterOption) =
        replace(filter.code) { filter.toggled(option) }

    /**
     * isFocused is reset after the new bounds are set, so the row no longer keeps a focused field.
     */
    fun updateRange(filter: CatalogRangeFilter, min: Float, max: Float) =
        replace(filter.code) { filter.copy(from = min.toDouble(), to = max.toDouble(), isFocused = false) }

    fun updateCombinedRange(filter: CatalogCombinedPriceFilter, min: Float, max: Float) = replace(filter.code) {
        filter.copy(priceRangeFilter = filter.priceRangeFilter.copy(from = min.toDouble(), to = max.toDouble(), isFocused = false))
    }

    fun toggleCombinedOption(filter: CatalogCombinedPriceFilter, option: CatalogCheckboxFilterOption) =
        replace(filter.code) { filter.copy(priceCheckboxFilter = filter.priceCheckboxFilter.toggled(option)) }

    /** The focused bound field is kept for the next rebind of the row; nothing is reloaded. */
    fun focusRangeField(filter: CatalogRangeFilter, field: FocusedField) {
        // Matches both a plain range filter and the price range inside a combined filter by the
        // range's code. No request is sent, so the server answer does not overwrite the focus.
        filters = filters.map {
            when {
                it is CatalogRangeFilter && it.code == filter.code -> it.copy(isFocused = true, fieldFocused = field)
                it is CatalogCombinedPriceFilter && it.priceRangeFilter.code == filter.code ->
                    it.copy(priceRangeFilter = it.priceRangeFilter.copy(isFocused = true, fieldFocused = field))
                else -> it
            }
        }
    }

    /** Every option unticked and every range back to its full span. */
    fun clearFilters() {
        // After every filter is cleared the screen reloads, so the server answers for the cleared
        // choice and the count updates.
        filters = filters.map { it.cleared() }
        reload()
    }

    /** The options chosen on the additional screen replace the filter of the same code. */
    fun applySavedFilters(filter: CatalogCheckboxFilter) = replace(filter.code) { filter }

    /** Writes the choice into the listing's filter state; the listing reloads on the screen's result. */
    fun applyFilters() {
        // Copied into new mutable lists, so later edits to the working copy do not reach the
        // shared state until the next apply.
        catalogFiltersState.checkboxFilters = chosenCheckboxFilters().toMutableList()
        catalogFiltersState.rangeFilters = chosenRangeFilters().toMutableList()
    }

    /**
     * A filter with no description opens the web dialog with an empty string.
     */
    fun showDescription(filter: CatalogCheckboxFilter) =
        navigate(NavigationCommand.NavigateCommand(GlobalDirections.actions.webDialog(filter.descriptionHtml.orEmpty())))

    /** All the filter's options on the additional screen (CatalogFilterAdditionalFragmentArgs' "filter"). */
    fun showAllOptions(filter: CatalogCheckboxFilter) = navigate(NavigationCommand.NavigateCommand(object : NavDirections {
        override val actionId = R.id.action_catalogFilterFragment_to_catalogFilterAdditionalFragment
        // The whole filter goes to the additional screen under the key filter. The options chosen
        // there come back through applySavedFilters.
        override val arguments: Bundle = bundleOf("filter" to filter)
    }))

    private fun replace(code: String, block: () -> CatalogFilter) {
        // Matches by the top-level code. A combined filter is therefore replaced by its own code,
        // even when only its range or checkbox part changed. Every entry with that code gets the
        // block's result.
        filters = filters.map { if (it.code == code) block() else it }
        reload()
    }

    private fun reload() = request(chosenCheckboxFilters(), chosenRangeFilters())

    private fun request(checkbox: List<CatalogChosenCheckboxFilter>, range: List<CatalogChosenRangeFilter>) {
        // Cancelling the previous job keeps an older, slower answer from overwriting filters and
        // count after a newer choice has been sent.
        loadJob?.cancel()
        loadJob = filtersData.launchLoadData {
            val result = catalogRepository.getFilters(categoryId, checkbox, range)
            // The server's filters replace the working copy. countData is set only when a request
            // completes.
            filters = result.filters
            countData.value = result.productsTotal
            result.filters
        }
    }

    /**
     * A combined filter contributes its checkbox part, only active filters are kept, and only
     * ticked options are sent. For example, a brand filter with option A ticked and B unticked
     * becomes one chosen filter holding just A's code and url.
     */
    private fun chosenCheckboxFilters() = filters.mapNotNull {
        when (it) {
            is CatalogCheckboxFilter -> it
            is CatalogCombinedPriceFilter -> it.priceCheckboxFilter
            else -> null
        }
    }.filter { it.isActive() }.map { filter ->
        CatalogChosenCheckboxFilter(
            code = filter.code,
            options = filter.options.filter { it.value }.map { CatalogChosenCheckboxFilterOption(code = it.code, url = it.url) }.toMutableList()
        )
    }

    /**
     * A combined filter contributes its range part, and only active ranges are sent with their
     * current bounds. For example, a price range set to 1000 to 5000 becomes a chosen range with
     * from 1000.0 and to 5000.0.
     */
    private fun chosenRangeFilters() = filters.mapNotNull {
        when (it) {
            is CatalogRangeFilter -> it
            is CatalogCombinedPriceFilter -> it.priceRangeFilter
            else -> null
        }
    }.filter { it.isActive() }.map { CatalogChosenRangeFilter(code = it.code, from = it.from, to = it.to) }

    /**
     * Flips only the option whose code matches, so with options A and B, toggling A leaves B
     * untouched.
     */
    private fun CatalogCheckboxFilter.toggled(option: CatalogCheckboxFilterOption) =
        copy(options = options.map { if (it.code == option.code) it.copy(value = !it.value) else it })

    /**
     * Ranges go back to realMin and realMax for both the chosen and the allowed bounds. Checkboxes
     * are all unticked, and a combined filter clears each of its parts, whose cleared copies keep
     * their own types, so the casts hold. Any other kind of filter is returned unchanged.
     */
    private fun CatalogFilter.cleared(): CatalogFilter = when (this) {
        is CatalogCheckboxFilter -> copy(options = options.map { it.copy(value = false) })
        is CatalogRangeFilter -> copy(from = realMin, to = realMax, min = realMin, max = realMax, isFocused = false)
        is CatalogCombinedPriceFilter -> copy(
            priceRangeFilter = priceRangeFilter.cleared() as CatalogRangeFilter,
            priceCheckboxFilter = priceCheckboxFilter.cleared() as CatalogCheckboxFilter
        )
        else -> this
    }
}
