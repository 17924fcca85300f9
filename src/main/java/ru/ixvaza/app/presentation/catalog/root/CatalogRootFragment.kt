/*
 * Shows the catalog root as a grid of tiles driven by CatalogRootViewModel. Both the initial load
 * and the retry button pass the catalog list cached in MainActivity's catalogDataManager to
 * viewModel.load. Each result emitted from the view model's LiveData updates the state flipper. A
 * success writes the list back into that cache and submits it to the adapter, while an error
 * adjusts padding and shows a snackbar. Tile clicks, the barcode icon and the search view are all
 * forwarded to view model navigation methods.
 */
package ru.ixvaza.app.presentation.catalog.root

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject
import app.core.result.Result2 as Result
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.CatalogMenuElement
import app.binding.CatalogLayoutBinding as FragmentRootCatalogBinding
import ru.ixvaza.app.extensions.applyInsets
import androidx.core.view.updatePadding as applyPadding
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.catalog.root.listing.CatalogRootAdapter
import ru.ixvaza.app.presentation.main.MainActivity
import app.extensions.addItemSpacing
import app.extensions.orDefaultInt

class CatalogRootFragment : BaseFragment(R.layout.fragment_root_catalog) {

    private val viewModel: CatalogRootViewModel by viewModels()
    private val binding: FragmentRootCatalogBinding by viewBinding(FragmentRootCatalogBinding::bind)

    @Inject
    lateinit var catalogRootAdapter: CatalogRootAdapter

    override val isParentLoading: Boolean = true

    override fun onSetupLayout(arguments: Bundle?) = with(binding) {
        root.applyInsets()
        // Retry passes the same cached list again, so when the cache holds a non-empty list the
        // view model republishes it instead of refetching.
        stateViewFlipperCatalogRoot.setRetryMethod { viewModel.load((activity as? MainActivity)?.catalogDataManager?.catalogItems) }
        imageViewBarcodeScanner.setOnClickListener(::onActionClicked)
        searchView.onViewClicked = { viewModel.openDefaultSection() }
        setupTiles()
    }

    /**
     * If the host activity is not a MainActivity, the list is null and load publishes
     * Success(null) without a repository request.
     */
    override fun loadInitialData() = viewModel.load((activity as? MainActivity)?.catalogDataManager?.catalogItems)

    override fun onBindViewModel() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.result) {
            binding.stateViewFlipperCatalogRoot.setStateFromResult(it)
            val isLoading = it is Result.Loading
            // The error branch pads the flipper bottom by margin_96 and shows a snackbar offset by
            // hostId, resolved through orDefaultInt with the bottom navigation bar height.
            if (!isLoading && it is Result.Error) {
                val error = it.cause

                binding.stateViewFlipperCatalogRoot.applyPadding(bottom = resources.getDimensionPixelOffset(R.dimen.margin_96))
                errorSnackbar(error.message, hostId.orDefaultInt(resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)))
            }
            if (!isLoading && it !is Result.Error && it is Result.Success) {
                val data = it.value

                (activity as? MainActivity)?.catalogDataManager?.updateCatalogItems(data.orEmpty())

                // Resets the bottom padding to margin_0, since an earlier error may have raised
                // it.
                binding.stateViewFlipperCatalogRoot.applyPadding(
                    bottom = resources.getDimensionPixelOffset(R.dimen.margin_0)
                )

                catalogRootAdapter.submitList(data)
            }
        }
    }

    private fun onActionClicked(view: View) {
        viewModel.openRootSection()
    }

    private fun setupTiles() = with(binding.recyclerViewCatalogTiles) {
        adapter = catalogRootAdapter
        addItemSpacing(2)

        // The when covers the department and link element types; departments are turned into
        // section trees in loadDepartment, and links go through openLink.
        catalogRootAdapter.setOnItemClick { element ->
            when (element) {
                is CatalogMenuElement.CatalogMenuDepartment -> viewModel.loadDepartment(element)
                is CatalogMenuElement.CatalogMenuLink -> viewModel.openLink(element.url)
            }
        }
    }

    companion object
}
