/*
 * Screen for choosing a city: search text drives both row highlighting in the adapter and server
 * loading in the view model, while observers show list state, errors and the default city. Loading
 * starts in loadInitialData, and a current-location lookup feeds back into the view model through
 * the cityResult observer. Every way of leaving the screen first posts a fragment result under
 * CITY_REQUEST_KEY; CITY_IS_SET is true only when a list row is tapped. The adapter is used in
 * onSetupLayout, so it has to be assigned before the layout is set up.
 */
package ru.ixvaza.app.presentation.cities.list

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.hideKeyboard
import app.navigation.cities.CitiesListFragmentArgs
import app.core.result.Result2
import app.core.result.ServerError
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.auth.Location
import app.binding.CitySelectionBinding
import ru.ixvaza.app.extensions.applyInsets
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.views.DividerItemDecoration

class CitiesListFragment : BaseFragment(R.layout.fragment_cities_list) {

    /**
     * Assigned from outside this class and never created here.
     */
    lateinit var citiesListAdapter: CitiesListAdapter

    private val binding by viewBinding(CitySelectionBinding::bind)
    private val viewModel by viewModels<CitiesListViewModel>()
    private val args by navArgs<CitiesListFragmentArgs>()

    override val isParentBlocked: Boolean = true

    override fun onBindViewModel() {
        viewModel.observeNavigationCommands()

        // Highlighting turns on only when the search text has at least three characters, which is
        // the same threshold the adapter and view model use. A ServerError shows the network title
        // and description; any other error shows a generic title with an empty description.
        observeLiveData(viewModel.cities) {
            binding.stateViewFlipper.setStateFromResult(it)
            if (!it.isError() && !it.isLoading()) {
                citiesListAdapter.setHighlightMatches(binding.searchViewQuery.query.length >= 3)
                citiesListAdapter.submitList(it.getOrNull())
            }
            if (!it.isLoading()) {
                if (it is Result2.Error) {
                    if (it.cause is ServerError) {
                        binding.stateViewFlipper.errorTitle = getString(R.string.cities_network_title)
                        binding.stateViewFlipper.errorDescription = getString(R.string.cities_network_comment)
                    } else {
                        binding.stateViewFlipper.errorTitle = getString(R.string.cities_error_title)
                        binding.stateViewFlipper.errorDescription = ""
                    }
                }
            }
        }

        // A loaded current location goes back through setDefaultLocation, which stores it and
        // emits defaultLocation; the default-city row is visible only on success.
        observeLiveData(viewModel.cityResult) {
            if (!it.isLoading() && !it.isError()) {
                viewModel.setDefaultLocation(it.getOrNull())
            }
            binding.defaultCityLayout.isVisible = it.isSuccess()
        }

        observeLiveData(viewModel.defaultLocation) {
            binding.textViewCurrentLocation.text = it.name
        }
    }

    override fun onSetupLayout(arguments: Bundle?) {
        binding.root.applyInsets(consumeStart = true)


        setOnBackPressedListener(this::onBackPressed)


        // With isCitySetWithResult left false, the view model opens registration on first launch
        // and otherwise goes back.
        binding.toolbar.setNavigationOnClickListener {
            setFragmentResult(CITY_REQUEST_KEY, bundleOf(CITY_IS_SET to false))
            selectCity(args.defaultLocation, args.isFirstLaunch)
        }

        // Retrying with an unchanged query still reloads, because the view model ignores repeated
        // queries only when the last result was not an error.
        binding.stateViewFlipper.setRetryMethod {
            viewModel.loadCities(binding.searchViewQuery.query)
        }

        binding.defaultCityLayout.setOnClickListener {
            selectCity(args.defaultLocation, args.isFirstLaunch)
        }
        // Scrolling hides the keyboard and clears focus from the search field.
        binding.mainScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            hideKeyboard()
            binding.searchViewQuery.resetFocus()
        })

        // Every keystroke reaches both calls; queries shorter than three characters collapse to
        // empty in the view model, so typing the first two characters does not refetch once the
        // full list is loaded.
        binding.searchViewQuery.onTextChanged = {
            citiesListAdapter.filter(it)
            viewModel.loadCities(it)
        }

        binding.recyclerViewCities.adapter = citiesListAdapter
        binding.recyclerViewCities.emptyView = binding.cityEmptyView
        binding.recyclerViewCities.addItemDecoration(
            DividerItemDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.view_recycler_item_decoration))
        )
        // Passing true makes CITY_IS_SET true and leads home when this is not the first launch.
        citiesListAdapter.onClickListener = {
            selectCity(it, args.isFirstLaunch, true)
        }
    }

    /**
     * If the argument is null and the repository holds no location, setDefaultLocation starts a
     * current-location lookup.
     */
    override fun loadInitialData() {
        viewModel.loadCities()
        viewModel.setDefaultLocation(args.defaultLocation)
    }

    private fun onBackPressed() {
        setFragmentResult(CITY_REQUEST_KEY, bundleOf(CITY_IS_SET to false))
        viewModel.goBack()
    }

    /**
     * The result is posted before navigation.
     */
    private fun selectCity(
        location: Location?,
        isFirstLaunch: Boolean,
        isCitySetWithResult: Boolean = false
    ) {
        setFragmentResult(CITY_REQUEST_KEY, bundleOf(CITY_IS_SET to isCitySetWithResult))
        viewModel.selectCity(location, isFirstLaunch, args.needLocationUpdate)
    }

    companion object {
        const val CITY_REQUEST_KEY = "CITY_REQUEST_KEY"
        const val CITY_IS_SET = "CITY_IS_SET"
    }
}
