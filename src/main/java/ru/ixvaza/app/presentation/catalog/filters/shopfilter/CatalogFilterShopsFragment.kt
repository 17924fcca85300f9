/*
 * A dialog-style fragment that hosts a Compose screen for choosing shop filters. In onCreate it
 * seeds its view model with the active filter plus region, city, retailer and shop type values
 * from the navigation arguments. The screen reports a choice back through finishWithResult. That
 * method stores the chosen filter and all filter values as a fragment result under REQUEST_KEY,
 * then sends Close to the view model.
 */
package ru.ixvaza.app.presentation.catalog.filters.shopfilter

import actions.CatalogFilterShopsAction
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import args.CatalogFilterShopsArgs
import ru.ixvaza.app.presentation.catalog.filters.shopfilter.compose.CatalogFilterShopsScreen
import ru.ixvaza.common.model.catalog.filter.CatalogDropdownFilter
import ru.ixvaza.common.model.catalog.filter.CatalogFilters
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class CatalogFilterShopsFragment : ComposeFragment() {
    override val viewModel: CatalogFilterShopsViewModel by viewModels { viewModelFactory }
    override val screenName: ScreenName = ScreenName.CATALOG

    /**
     * Read lazily from the fragment's arguments; the first access is in onCreate.
     */
    private val navArgs by navArgs<CatalogFilterShopsArgs>()

    @Composable
    override fun Screen() {
        CatalogFilterShopsScreen(
            viewModel = viewModel,
            onResult = ::finishWithResult
        )
    }

    /**
     * Passed to the screen as its onResult callback, so the composable never touches fragment APIs
     * itself.
     */
    private fun finishWithResult(activeFilter: CatalogDropdownFilter, filters: CatalogFilters) {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                KEY_FILTER to activeFilter,
                KEY_FILTERS_VALUES to filters
            )
        )
        // Sent only after the result bundle is stored, so the result already exists when the view
        // model handles Close.
        viewModel.handleAction(CatalogFilterShopsAction.Close)
    }

    companion object {
        /**
         * A listener must register under this key and read KEY_FILTER and KEY_FILTERS_VALUES from
         * the bundle it gets.
         */
        const val REQUEST_KEY = "CatalogFilterShopsFragment_RequestKey"
        const val KEY_FILTER = "filterKey"
        const val KEY_FILTERS_VALUES = "filtersKey"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, including recreation. The navigation arguments hold arrays,
        // which are turned into lists here.
        viewModel.applyFilters(
            activeFilter = navArgs.activeFilter,
            regionFilter = navArgs.regionFilter,
            citiesFilter = navArgs.citiesFilter.toList(),
            retailersFilter = navArgs.retailersFilter.toList(),
            shopTypesFilter = navArgs.shopTypesFilter.toList()
        )
    }
}
