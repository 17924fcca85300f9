/*
 * Shows a web page under a toolbar. The URL from the navigation arguments is loaded into the web
 * view, and the toolbar's navigation icon routes back through the view model's goBack.
 */
package ru.ixvaza.app.presentation.redirect

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import redirectpage.RedirectArgs
import redirectpage.RedirectViewModel
import ru.ixvaza.app.R
import app.binding.RedirectBinding as FragmentRedirectBinding
import ru.ixvaza.app.extensions.setupRoot
import ru.ixvaza.app.presentation.base.BaseFragment

internal class RedirectFragment : BaseFragment(R.layout.fragment_redirect) {

    private val viewModel: RedirectViewModel by viewModels()
    private val args: RedirectArgs by navArgs()

    private val binding: FragmentRedirectBinding by viewBinding(FragmentRedirectBinding::bind)

    override val showsBackButton: Boolean = true

    /**
     * The toolbar's back: the view model's back step (the base navigation goes up).
     */
    private fun onBackClicked() {
        viewModel.goBack()
    }

    //region Base
    override fun initViews() {
        // Only the view model binding happens here; the page load and the toolbar listener are set
        // up in readArguments.
        bindViewModel(viewModel)
    }

    override fun loadInitialData() {
    }

    override fun readArguments(savedInstanceState: Bundle?) {
        // The URL is loaded each time readArguments runs.
        binding.webView.loadUrl(args.url)
        binding.root.setupRoot()
        binding.toolbar.setNavigationOnClickListener { onBackClicked() }
    }
    //endregion
}
