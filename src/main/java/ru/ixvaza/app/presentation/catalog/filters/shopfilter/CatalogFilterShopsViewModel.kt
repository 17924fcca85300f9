/*
 * Drives a shop picker inside the catalog filters. applyFilters fills the shop list and the
 * current choice from a dropdown filter, and it stores the other active filters. A combined flow
 * of shops, the chosen code, the ruled-out codes and the search query rebuilds the visible list
 * and its flags on each change. Tapping a shop queries the repository with the stored filters plus
 * that shop: zero products rules the shop out and shows an alert, otherwise the shop becomes
 * selected and an ApplyFilter effect carries the result out. Failures inside launched coroutines
 * go to one shared handler.
 */
package ru.ixvaza.app.presentation.catalog.filters.shopfilter

import androidx.lifecycle.viewModelScope
import g30.ResourcesRepository
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.ixvaza.app.R
import ru.ixvaza.catalog.CatalogRepository
import ru.ixvaza.common.model.catalog.filter.CatalogChosenDropdownFilter
import ru.ixvaza.common.model.catalog.filter.CatalogDropdownFilter
import ru.ixvaza.common.model.catalog.filter.CatalogFilter
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.vibrator.TPVibrator
import sy.CatalogFilterShopsAction
import sy.CatalogFilterShopsEffect
import sy.CatalogFilterShopsState
import sy.CatalogFilterShopsState.ShopItem
import wb0.ErrorLogger
import z30.ErrorMapper

class CatalogFilterShopsViewModel(
    private val catalogRepository: CatalogRepository,
    private val resourcesRepository: ResourcesRepository,
    vibrator: TPVibrator,
) : ComposeViewModel<CatalogFilterShopsState, CatalogFilterShopsEffect>(
    initialState = CatalogFilterShopsState(),
) {

    /**
     * These are set by applyFilters and replayed into every loadFilters call that checkShop makes.
     * Before applyFilters runs, dropdownFilter is null, so the query uses an empty code and no
     * ApplyFilter effect is sent.
     */
    private var dropdownFilter: CatalogDropdownFilter? = null
    private var searchText: String? = null
    private var imageFilters = emptyList<CatalogFilter>()
    private var checkboxFilters = emptyList<CatalogFilter>()
    private var rangeFilters = emptyList<CatalogFilter>()

    private val shops = MutableStateFlow(listOf<ShopItem>())
    private val selectedShop = MutableStateFlow<String?>(null)
    /**
     * Holds the codes of shops whose query returned zero products. Codes are only ever added to it
     * here; applyFilters does not clear it.
     */
    private val selectedShopIds = MutableStateFlow(setOf<String>())
    private val searchQuery = MutableStateFlow("")
    private val exceptionHandler = ExceptionHandler(vibrator)

    init {
        combine(
            shops,
            selectedShop,
            selectedShopIds,
            searchQuery,
        ) { shops, selectedShop, selectedShopIds, searchQuery ->
            reduce {
                // A shop stays visible if the query is empty, if it is the selected shop, or if
                // its name contains the query with case ignored. For example, the query "ma" keeps
                // "Mall" and also keeps the selected shop even when its name does not match.
                val visibleShops = shops
                    .map {
                        it.copy(
                            isSelected = it.code == selectedShop,
                            isAvailable = !selectedShopIds.contains(it.code),
                        )
                    }
                    .filter {
                        searchQuery.isEmpty() ||
                                it.isSelected ||
                                searchQuery.isNotEmpty() && it.name.contains(searchQuery, ignoreCase = true)
                    }
                    .sortShops()
                copy(
                    searchText = searchQuery,
                    shops = visibleShops,
                    // true when a search is active and no visible shop can still be chosen
                    allSelected = searchQuery.isNotEmpty() && visibleShops
                        .filter {
                            it.isSelected.not() && it.isAvailable
                        }
                        .isEmpty(),
                )
            }
        }.launchIn(viewModelScope)
    }

    override fun handleAction(action: CatalogFilterShopsAction) {
        when (action) {
            is CatalogFilterShopsAction.Back -> navigateUp()

            is CatalogFilterShopsAction.SearchChanged -> searchQuery.update { action.text }

            is CatalogFilterShopsAction.ShopChecked -> checkShop(action.item)
        }

    }

    fun applyFilters(
        filter: CatalogDropdownFilter,
        searchText: String?,
        imageFilters: List<CatalogFilter>,
        checkboxFilters: List<CatalogFilter>,
        rangeFilters: List<CatalogFilter>,
    ) {
        this.dropdownFilter = filter
        this.searchText = searchText
        this.imageFilters = imageFilters
        this.checkboxFilters = checkboxFilters
        this.rangeFilters = rangeFilters

        // distinctBy keeps the first option for each code, so options that share a code appear
        // only once.
        shops.update {
            filter
                .options
                .map {
                    ShopItem(
                        name = it.name,
                        code = it.code,
                    )
                }
                .distinctBy { it.code }
        }

        // A null selectedOption leaves no shop marked as selected.
        selectedShop.update { filter.selectedOption?.code }
    }

    private fun checkShop(item: ShopItem) {
        // Tapping the selected shop does nothing. Tapping a ruled-out shop shows the alert again
        // without making a repository call.
        if (item.isSelected) return

        if (item.isAvailable.not()) {
            showNoProductsAlert()
            return
        }

        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true) }

            val filters = catalogRepository.loadFilters(
                name = searchText.orEmpty(),
                imageFilters = imageFilters,
                checkboxFilters = checkboxFilters,
                rangeFilters = rangeFilters,
                dropdownFilters = listOf(
                    CatalogChosenDropdownFilter(
                        code = dropdownFilter?.code.orEmpty(),
                        value = item.code,
                    )
                )
            )

            // A total of zero adds the shop to selectedShopIds, which marks it unavailable. The
            // comparator then ranks it after the selected shop, and later taps on it skip the
            // query.
            if (filters.productsTotal == 0) {
                showNoProductsAlert()
                selectedShopIds.update { it + item.code }
            } else {
                // The new selection updates the list through the combine in init. The effect hands
                // the stored dropdown filter and the loaded result to the receiver.
                selectedShop.update { item.code }
                dropdownFilter?.also {
                    mutableEffects.send(CatalogFilterShopsEffect.ApplyFilter(it, filters))
                }
            }

            // This line runs only when loading succeeds. If loading throws, ExceptionHandler
            // clears isLoading instead.
            reduce { copy(isLoading = false) }
        }
    }

    private fun showNoProductsAlert() {
        viewModelScope.launch(exceptionHandler) {
            mutableEffects.send(
                CatalogFilterShopsEffect.ShowNoProductsAlert(
                    resourcesRepository.getString(R.string.catalog_filters_shops_no_shops_alert)
                )
            )
        }
    }

    private fun List<ShopItem>.sortShops(): List<ShopItem> {
        return sortedWith(ShopComparator())
    }

    private class ShopComparator : Comparator<ShopItem> {

        /**
         * Ranks the selected shop as 0, unavailable shops as 1 and all others as 2. sortedWith is
         * stable, so shops with equal rank keep their option order. For example, [A available, B
         * unavailable, C selected] sorts to C, B, A.
         */
        override fun compare(item1: ShopItem, item2: ShopItem): Int {
            val a = when {
                item1.isSelected -> 0
                item1.isAvailable.not() -> 1
                else -> 2
            }

            val b = when {
                item2.isSelected -> 0
                item2.isAvailable.not() -> 1
                else -> 2
            }

            return compareValues(a, b)
        }

    }

    private inner class ExceptionHandler(
        private val vibrator: TPVibrator,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        /**
         * Handles uncaught failures from both checkShop and showNoProductsAlert. It logs the
         * exception and maps it into a ShowError effect.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorLogger.log(exception)

            // handleException cannot suspend, so it starts a new coroutine to reset loading, send
            // the effect and vibrate.
            viewModelScope.launch {
                reduce { copy(isLoading = false) }

                mutableEffects.send(
                    CatalogFilterShopsEffect.ShowError(
                        error = ErrorMapper.map(exception),
                    )
                )

                vibrator.vibrate(TPVibrator.Style.Medium)
            }
        }

    }

}
