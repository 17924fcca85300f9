/*
 * Bottom sheet listing bank apps for a link passed in the navigation arguments. The view model
 * loads the list for that link, and the observer maps each result onto the state flipper: errors
 * get a title and description, and successes fill the adapter. Tapping an app hands it to the view
 * model for navigation and closes the sheet.
 */
package ru.ixvaza.app.presentation.sbp

import android.app.Dialog
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import app.binding.BottomSheetAppsBinding
import app.extensions.createExpanded
import navigation.SbpBottomSheetArgs
import app.core.result.Result2 as Result
import app.core.result.ServerError
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding

class SbpBottomSheetFragment : BaseBottomSheetDialogFragment(R.layout.fragment_sbp_bottom_sheet) {

    private val binding by viewBinding(BottomSheetAppsBinding::bind)
    override val viewModel: SbpViewModel by viewModels()

    private val navArgs by navArgs<SbpBottomSheetArgs>()
    /**
     * Must be assigned before setupRecyclerView runs, because it is read there without a check,
     * and reading a lateinit before assignment throws.
     */
    lateinit var bankAppsAdapter: BankAppsAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).createExpanded()
    }

    override fun setupViews() {
        viewModel.loadBankApps(navArgs.link)
    }

    override fun onViewReady() {
        viewModel.result.observeLiveData {
            with(binding) {
                stateViewFlipper.setStateFromResult(it)
                if (it !is Result.Loading) {
                    if (it is Result.Error) {
                        // A ServerError gets the network title and comment; any other error shows
                        // the generic error title with an empty description.
                        if (it.cause is ServerError) {
                            stateViewFlipper.errorTitle = getString(R.string.cities_network_title)
                            stateViewFlipper.errorDescription = getString(R.string.cities_network_comment)
                        } else {
                            stateViewFlipper.errorTitle = getString(R.string.cities_error_title)
                            stateViewFlipper.errorDescription = ""
                        }
                    } else if (it is Result.Success) {
                        val cities = it.value
                        bankAppsAdapter.submitList(cities)
                    }
                }
            }
        }
    }

    override fun bindViews(savedInstanceState: Bundle?) = with(binding) {
        // Retry reloads with the same link from the arguments.
        stateViewFlipper.setRetryMethod { viewModel.loadBankApps(navArgs.link) }
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            // Set before the adapter is attached, so holders created later capture this callback;
            // the selection is passed on before the sheet is dismissed.
            bankAppsAdapter.onBankClicked = { bankApp ->
                viewModel.selectBankApp(bankApp)
                dismiss()
            }

            adapter = bankAppsAdapter
            emptyView = binding.textViewEmpty
            // The title is hidden while the empty placeholder is shown
            onEmptyViewStateChangeListener = { _ ->
                binding.textViewAppsTitle.isVisible = !binding.textViewEmpty.isVisible
            }
        }
    }
}
