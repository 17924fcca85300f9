/*
 * Shows the checkbox options of one catalog filter passed in through navigation arguments, lets
 * the user search, tick and clear them, and returns the edited filter to the caller.
 * loadInitialData hands the options to the view model, which owns the working list. The adapter
 * shows whatever list the options LiveData emits, and checkbox clicks go back to the view model.
 * The save button posts a fragment result holding a copy of the filter built from the view model's
 * current options.
 */
package ru.ixvaza.app.presentation.catalog.filters.additional

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.addDividerDecoration
import javax.inject.Inject
import catalog.CatalogFilterAdditionalFragmentArgs
import ru.ixvaza.app.R
import app.binding.CatalogFilterBinding as FragmentCatalogFilterAdditionalBinding
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.catalog.filters.additional.adapter.CatalogFilterAdditionalAdapter
import ru.ixvaza.app.presentation.catalog.filters.main.CatalogFilterFragment

class CatalogFilterAdditionalFragment : BaseFragment(R.layout.fragment_catalog_filter_additional) {
    companion object

    private val binding by viewBinding(FragmentCatalogFilterAdditionalBinding::bind)
    private val viewModel: CatalogFilterAdditionalViewModel by viewModels()
    private val navArgs: CatalogFilterAdditionalFragmentArgs by navArgs()

    @Inject
    lateinit var catalogFilterAdditionalAdapter: CatalogFilterAdditionalAdapter

    override fun onBindViewModel() {
        observeNavigationCommands(viewModel)

        // The clear button's visibility is checked against the full currentOptions, not the list
        // just emitted, so a search that hides every checked option still leaves the button
        // visible.
        observeLiveData(viewModel.options) { options ->
            catalogFilterAdditionalAdapter.submitList(options)
            binding.textViewClearButton.isVisible = viewModel.currentOptions.any { it.value }
        }

        // Ticking a checkbox only updates selectedCount, so this observer is what shows or hides
        // the clear button after each click.
        observeLiveData(viewModel.selectedCount) { options ->
            binding.textViewClearButton.isVisible = options > 0
        }
    }

    override fun loadInitialData() {
        // The view model drops options whose quantity is not positive, so the screen and the saved
        // result contain only options with a positive quantity.
        viewModel.setOptions(navArgs.filter.options.toList())
    }

    override fun onSetupLayout(bundle: Bundle?) {
        binding.root.applyWindowInsets()
        binding.toolbar.title = navArgs.filter.name
        binding.toolbar.setNavigationOnClickListener { viewModel.goBack() }
        binding.textViewClearButton.setOnClickListener { viewModel.resetOptions() }

        // Each change of the query replaces the shown list with the matches from the full working
        // list. The view model's stored selections are left unchanged.
        binding.searchView.onTextChanged = { query -> viewModel.filterOptions(query) }

        setupFilterList()

        binding.saveFiltersButton.setOnClickListener {
            // The result copies the navigation filter and replaces its options with the whole
            // working list, not the search-filtered subset.
            setFragmentResult(
                CatalogFilterFragment.KEY_FILTERS_SAVED,
                bundleOf(
                    CatalogFilterFragment.KEY_FILTERS_SAVED_BUNDLE to navArgs.filter.copy(
                        options = viewModel.currentOptions.toMutableList()
                    )
                )
            )
            // The result is set before navigating back, so the caller receives it when it is shown
            // again.
            viewModel.goBack()
        }
    }

    private fun setupFilterList() {
        binding.recyclerViewCatalogFiltersAdditional.adapter = catalogFilterAdditionalAdapter
        binding.recyclerViewCatalogFiltersAdditional.addDividerDecoration()

        // Clicks go to the view model, which matches options by code and does not resubmit the
        // list to the adapter.
        catalogFilterAdditionalAdapter.setOnOptionClick { option, checked ->
            viewModel.updateOption(option, checked)
        }
    }
}
