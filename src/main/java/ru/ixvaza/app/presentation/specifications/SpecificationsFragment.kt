/*
 * Shows a product's specification screen for the article taken from the navigation arguments.
 * onSetupLayout attaches the adapters and the retry action, and loadInitialData asks the view
 * model for data. The result observer drives the state flipper and, on success, fills three
 * adapters: grouped details, general tiles and file links. The details and general adapters share
 * one recycler through a ConcatAdapter, and the files have their own recycler. The view model
 * stays in charge of back navigation and opening files.
 */
package ru.ixvaza.app.presentation.specifications

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import app.core.result.Result2 as RequestResult
import app.extensions.getLocalizedResources
import app.extensions.orDefaultInt
import app.extensions.toFullUrl
import app.specifications.SpecificationsFragmentArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.specifications.ProductSpecificationFile
import ru.ixvaza.app.data.model.specifications.ProductSpecificationGeneral
import ru.ixvaza.app.data.model.specifications.ProductSpecificationGroupWrapper
import ru.ixvaza.app.data.model.specifications.ProductSpecifications
import app.binding.SpecificationsBinding as FragmentSpecificationsBinding
import ru.ixvaza.app.extensions.applySystemInsets
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.extensions.snackbar.infoSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.specifications.details.SpecificationsDetailsAdapter
import ru.ixvaza.app.presentation.specifications.files.SpecificationsFilesAdapter
import ru.ixvaza.app.presentation.specifications.general.SpecificationsGeneralAdapter

class SpecificationsFragment : BaseFragment(R.layout.fragment_specifications) {
    private val binding by viewBinding(FragmentSpecificationsBinding::bind)

    private val viewModel by viewModels<SpecificationsViewModel>()
    private val args by navArgs<SpecificationsFragmentArgs>()

    @Inject lateinit var specificationsGeneralAdapter: SpecificationsGeneralAdapter
    @Inject lateinit var specificationsFilesAdapter: SpecificationsFilesAdapter
    @Inject lateinit var specificationsDetailsAdapter: SpecificationsDetailsAdapter

    /**
     * Requests the specifications for the navigation argument's article. The retry action set in
     * onSetupLayout repeats this same call.
     */
    override fun loadInitialData() {
        viewModel.loadSpecifications(args.article)
    }

    override fun onBindViewModel() {
        bindViewModel(viewModel)

        viewModel.result.observeLiveData { state ->
            binding.stateFlipper.setStateFromResult(state)
            val isLoading = state is RequestResult.Loading
            val isError = state is RequestResult.Error

            // Only a Success carries data. Each detail group is wrapped with a flag that is true
            // for the first group only, so three groups become true, false, false.
            if (!isLoading && !isError && state is RequestResult.Success) {
                val data = state.value

                specificationsDetailsAdapter.submitList(
                    data.full.mapIndexed { index, item -> ProductSpecificationGroupWrapper(item, index == 0) }
                )
                setupTiles(data)
                bindFilesSection(data)
            }

            // The state flipper already shows the error state, and the snackbar adds the cause's
            // message.
            if (!isLoading && state is RequestResult.Error) {
                errorSnackbar(state.cause.message)
            }
        }
    }

    override fun onSetupLayout(arguments: Bundle?) = with(binding) {
        root.applySystemInsets()

        toolbar.setNavigationOnClickListener(::onNavigationClick)
        stateFlipper.setRetryMethod { viewModel.loadSpecifications(args.article) }


        initFilesRecycler()
        setupMainRecycler()
    }

    private fun setupTiles(data: ProductSpecifications) = with(binding) {
        // A blank warranty gives an empty string. Otherwise the plural form is picked by the
        // numeric value: "12" selects the form for 12 and is also passed as the format argument.
        val warrantyAndLength = let {
            if (data.warranty.isBlank()) return@let ""
            requireContext().getLocalizedResources().getQuantityString(
                R.plurals.warranty_length,
                data.warranty.toIntOrNull().orDefaultInt(),
                data.warranty
            )
        }
        val items = buildList {
            // A zero warranty is not shown
            if (!warrantyAndLength.startsWith("0")) {
                add(
                    ProductSpecificationGeneral(
                        getString(R.string.specifications_warranty),
                        warrantyAndLength,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_warranty)
                    )
                )
            }
            add(
                ProductSpecificationGeneral(
                    getString(R.string.specifications_country),
                    data.country,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_country)
                )
            )
            add(
                ProductSpecificationGeneral(
                    getString(R.string.specifications_code),
                    data.barcode,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_code),
                    true
                )
            )
            // Sizes are shown only when all values are present and not all of them are zero
            val sizes = data.run {
                // An empty value also differs from "0", so this check alone would pass for missing
                // sizes. That is why the emptiness checks below are still needed.
                grossWeight != "0" || length != "0" || width != "0" || height != "0"
            }
            if (
                sizes
                && data.grossWeight.isNotEmpty()
                && data.length.isNotEmpty()
                && data.width.isNotEmpty()
                && data.height.isNotEmpty()

            ) add(
                ProductSpecificationGeneral(
                    getString(R.string.specifications_size),
                    getString(
                        R.string.specifications_tile_size,
                        data.grossWeight,
                        data.length,
                        data.width,
                        data.height
                    ),
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_size)
                )
            )
        }
        // Drops every tile whose details are blank. This covers a blank warranty, which reaches
        // here as an empty string that does not start with "0", and also a blank country or
        // barcode.
        specificationsGeneralAdapter.submitList(
            items.filterNot { it.details.isBlank() }
        )
        // The copy listener is set again on every successful result.
        specificationsGeneralAdapter.setOnCopyListener {
            infoSnackbar(getString(R.string.copy_text_msg))
        }
    }

    private fun bindFilesSection(data: ProductSpecifications) = with(binding) {
        // The section is hidden only when both URLs are blank. If just one URL is present, the
        // recycler and divider are shown, and the list keeps only the entries whose converted URL
        // is not blank.
        val isEmpty = data.instructionUrl.isBlank() && data.schemeUrl.isBlank()
        filesRecycler.isGone = isEmpty
        filesDivider.isVisible = !isEmpty
        specificationsFilesAdapter.submitList(
            listOf(
                ProductSpecificationFile(
                    getString(R.string.specifications_instruction),
                    data.instructionUrl.toFullUrl(),
                ),
                ProductSpecificationFile(
                    getString(R.string.specifications_scheme),
                    data.schemeUrl.toFullUrl()
                )
            ).filterNot { it.url.isBlank() }
        )
    }

    private fun setupMainRecycler() {
        // Details groups come first and the general tiles follow them in the same scrolling list.
        binding.detailsRecycler.adapter = ConcatAdapter(
            specificationsDetailsAdapter,
            specificationsGeneralAdapter
        )
    }

    private fun initFilesRecycler() {
        binding.filesRecycler.adapter = specificationsFilesAdapter
        specificationsFilesAdapter.setOnItemClick {
            // The package name is null when the fragment has no context, and it is passed through
            // as null.
            viewModel.openFile(it.url.toUri(), context?.packageName)
        }
    }

    private fun onNavigationClick(v: View?) {
        // Back navigation is left to the view model instead of being handled by the fragment.
        viewModel.goBack()
    }

}
