/*
 * Loads the description html from the arguments into a web view and then starts the view model's
 * show sequence. An observer of showDescription keeps the overlap view shown for every result
 * except a success.
 */
package ru.ixvaza.app.presentation.productcard.description

import android.os.Bundle
import androidx.core.view.isVisible
import app.binding.DescriptionBinding
import app.core.result.Result2
import app.extensions.wrapHtml
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment

/**
 * The product's full description (the card's "read more"): its html in a web view, under the
 * loader until the view model's show sequence ends, as the card shows its own description block.
 */
class DescriptionFragment : BaseFragment(R.layout.fragment_description) {

    private val binding by viewBinding(DescriptionBinding::bind)

    private val viewModel by viewModels<DescriptionViewModel>()

    /**
     * orEmpty turns a missing "html" argument into an empty string before it is wrapped and
     * loaded.
     */
    private val html: String get() = requireArguments().getString("html").orEmpty()

    private val isRich: Boolean get() = requireArguments().getBoolean("isRich")

    override fun onSetupLayout(bundle: Bundle?) = with(binding) {
        toolbar.setNavigationOnClickListener { viewModel.goBack() }
        // The view model's endpoint is the base url, so relative links and image paths in the html
        // resolve against it.
        webView.loadDataWithBaseURL(
            viewModel.getEndpointUrl(),
            html.wrapHtml(),
            "text/html; charset=utf-8",
            "UTF-8",
            null
        )
        viewModel.initDescriptionShowSequence(isRich)
    }

    override fun onBindViewModel() {
        bindViewModel(viewModel)
        // Loading and error results both keep the overlap shown; only a success hides it.
        observeLiveData(viewModel.showDescription) { result ->
            binding.descriptionOverlap.isVisible = result !is Result2.Success
        }
    }
}
