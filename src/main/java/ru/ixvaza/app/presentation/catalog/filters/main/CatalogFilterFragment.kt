/*
 * Shows the filter screen for one catalog category, using the category id from the navigation
 * arguments. It asks the view model to load that category's filters, shows the result in a list,
 * and shows the matching-product count on the save button. Taps in the list, the toolbar and the
 * buttons go to the view model, which holds the filter state. The fragment only reacts to the view
 * model's filtersResult and filtersCount streams. Fragment results connect it to other screens:
 * saving sends KEY_FILTERS_APPLIED, and a checkbox filter arriving under KEY_FILTERS_SAVED is
 * passed to the view model.
 */
package ru.ixvaza.app.presentation.catalog.filters.main

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import app.core.result.Result2 as Result
import app.extensions.addDividerDecoration
import app.extensions.addOnScrollDraggingListener
import app.extensions.getLocalizedResources
import app.extensions.hideKeyboard
import app.extensions.orDefaultString
import app.navigation.CatalogFilterFragmentArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogFilter
import app.binding.CatalogFiltersBinding as FragmentCatalogFilterBinding
import ru.ixvaza.app.extensions.applyInsets
import ru.ixvaza.app.extensions.snackbar.warningSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.catalog.filters.main.adapter.CatalogFilterAdapter

class CatalogFilterFragment : BaseFragment(R.layout.fragment_catalog_filter) {
    private val binding: FragmentCatalogFilterBinding by viewBinding(FragmentCatalogFilterBinding::bind)

    private val viewModel: CatalogFilterViewModel by viewModels()

    private val navArgs: CatalogFilterFragmentArgs by navArgs()

    lateinit var catalogFilterAdapter: CatalogFilterAdapter

    /**
     * Registers the two observers that drive the whole UI: the list and error state come from
     * filtersResult, and the save button's text comes from filtersCount.
     */
    override fun onBindViewModel() {
        viewModel.observeNavigationCommands()
        observeLiveData(viewModel.filtersResult, ::loadFiltersObserver)
        observeLiveData(viewModel.filtersCount, ::filterCountObserver)
    }

    override fun loadInitialData() = viewModel.load(navArgs.categoryId)

    override fun onSetupLayout(bundle: Bundle?) {
        binding.root.applyInsets()

        binding.toolbar.setNavigationOnClickListener { viewModel.navigateBack() }
        // Retry reloads the same category id used by loadInitialData, so a failed load can be
        // repeated without new arguments.
        binding.stateViewFlipper.setRetryMethod { viewModel.load(navArgs.categoryId) }
        binding.textViewClearButton.setOnClickListener {
            viewModel.clearFilters()
        }

        setupFilterList()

        // Applies the filters before sending the result and going back, so the previous screen
        // sees the applied state when KEY_FILTERS_APPLIED arrives. The result bundle is empty
        // because the key alone is the signal.
        binding.saveFiltersButton.setOnClickListener {
            viewModel.applyFilters()
            setFragmentResult(KEY_FILTERS_APPLIED, bundleOf())
            viewModel.navigateBack()
        }

        // A missing or unreadable KEY_FILTERS_SAVED_BUNDLE value gives null, and the result is
        // then ignored.
        setFragmentResultListener(KEY_FILTERS_SAVED) { requestKey, bundle ->
            if (requestKey == KEY_FILTERS_SAVED) {
                val savedFilters =
                    bundle.getParcelable<CatalogCheckboxFilter>(KEY_FILTERS_SAVED_BUNDLE)
                savedFilters?.let { viewModel.applySavedFilters(it) }
            }
        }
    }

    private fun loadFiltersObserver(result: Result<List<CatalogFilter>>) {
        // Errors are shown twice: on the state flipper, which offers the retry set up above, and
        // as a warning snackbar. Loading results leave the current view unchanged.
        if (result.isError()) {
            binding.stateViewFlipper.setStateFromResult(result)
        }
        when (result) {
            is Result.Loading -> Unit
            is Result.Error -> warningSnackbar(result.cause.message)
            is Result.Success -> result.value.let { items ->
                catalogFilterAdapter.submitList(items)
                // Hidden only when there are filters and none of them is active
                binding.textViewClearButton.isVisible =
                    items.isEmpty() || items.any { it.isActive() }
            }
        }
    }

    /**
     * For a positive count, the count is passed both as the plural quantity and as the format
     * argument. For example, 3 picks the plural form for 3 with "3" filled in. A count of zero or
     * less shows the zero text and switches the button to its disabled style. With no context, the
     * text becomes the default string or an empty string.
     */
    private fun filterCountObserver(count: Int) {
        val fragmentContext = context
        with(binding.saveFiltersButton) {
            if (count > 0) text =
                fragmentContext?.getLocalizedResources()
                    ?.getQuantityString(R.plurals.catalog_filter_products, count, count)
                    .orDefaultString()
            else text = fragmentContext?.resources?.getString(R.string.catalog_filters_save_zero) ?: ""
            updateEnabledStyle(count > 0)
        }
    }

    private fun setupFilterList() {
        with(binding.recyclerViewCatalogFilters) {
            adapter = catalogFilterAdapter
            // Dragging the list closes the keyboard, and most option callbacks below close it as
            // well.
            addOnScrollDraggingListener { hideKeyboard() }
            addDividerDecoration(R.drawable.divider_simple)
        }

        with(catalogFilterAdapter) {
            setOnTagOptionClick { filter, option ->
                hideKeyboard()
                viewModel.toggleOption(filter, option)
            }
            setOnDescriptionClick { filter ->
                hideKeyboard()
                viewModel.showDescription(filter)
            }
            setOnShowAllClick { filter ->
                hideKeyboard()
                viewModel.showAllOptions(filter)
            }
            setOnRangeOptionClick { filter, min, max ->
                hideKeyboard()
                viewModel.updateRange(filter, min, max)
            }
            // The combined range change and focus callbacks are the only ones here that do not
            // hide the keyboard.
            setOnCombinedRangeChange { filter, min, max ->
                viewModel.updateCombinedRange(filter, min, max)
            }
            setOnCombinedCheckboxClick { filter, option ->
                hideKeyboard()
                viewModel.toggleCombinedOption(filter, option)
            }
            setOnCombinedCheckboxFocus { filter, focusedField ->
                viewModel.focusRangeField(filter, focusedField)
            }
        }
    }

    /**
     * These keys must match the ones used by the screens that send or listen for these fragment
     * results.
     */
    companion object {
        const val KEY_FILTERS_APPLIED = "keyFiltersApplied"

        const val KEY_FILTERS_SAVED = "keyFiltersSaved"
        const val KEY_FILTERS_SAVED_BUNDLE = "keyFiltersSavedBundle"
    }
}
