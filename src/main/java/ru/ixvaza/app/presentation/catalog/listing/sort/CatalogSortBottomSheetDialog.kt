/*
 * A bottom sheet that hosts the Compose sort list and reports back to the fragment that opened it.
 * The view model's events are collected on the view lifecycle, and each one sets the
 * "keySortApplied" fragment result with an empty bundle, so listeners learn only that a sort was
 * applied, not which one. The sort list itself is bound in onViewCreated.
 */
package ru.ixvaza.app.presentation.catalog.listing.sort

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import catalogsort.CatalogSortBottomSheetDialogArgs
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentSortBinding
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import kotlinx.coroutines.launch

class CatalogSortBottomSheetDialog :
    BaseBottomSheetDialogFragment(R.layout.fragment_sort) {

    private val binding by viewBinding<BaseBottomSheetDialogFragment, FragmentSortBinding>(FragmentSortBinding::bind)
    override val viewModel: CatalogSortViewModel by viewModels()

    private val args by navArgs<CatalogSortBottomSheetDialogArgs>()

    override fun onBindViewModel() = with(viewModel) {
        super.onBindViewModel()
        // The collection is launched in the view lifecycle scope, so it is cancelled when the
        // sheet's view is destroyed. The event's value is ignored.
        viewLifecycleOwner.lifecycleScope.launch { events.collect {
            setFragmentResult("keySortApplied", bundleOf())
        } }
        // The with block returns its last expression, so this keeps the expression-bodied override
        // returning Unit.
        Unit
    }

    override fun onSetupSheet() {
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.composeViewCatalogSort.setupCatalogSortView(viewModel)
    }

    companion object
}
