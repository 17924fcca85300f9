package ru.ixvaza.app.presentation.redirect

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import redirectpage.RedirectArgs
import redirectpage.RedirectViewModel
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentRedirectBinding
import ru.ixvaza.app.extensions.setupRoot
import ru.ixvaza.app.presentation.base.BaseFragment

/**
 * Shows the page at the url argument in a web view, with back navigation enabled.
 */
internal class RedirectFragment : BaseFragment(R.layout.fragment_redirect) {

    private val viewModel: RedirectViewModel by viewModels()
    private val args: RedirectArgs by navArgs()

    private val binding: FragmentRedirectBinding by viewBinding(FragmentRedirectBinding::bind)

    override val navigationEnabled: Boolean = true

    /**
     * The view model is told first, then the base class handles the back step.
     */
    override fun L0() {
        viewModel.goBack()
        super.L0()
    }

    //region Base
    override fun initViews() {
        initSubscribers(viewModel)
    }

    override fun loadInitialData() {
    }

    override fun readArguments(savedInstanceState: Bundle?) {
        // The page is loaded from the url argument each time arguments are read, so a recreated
        // view reloads it.
        binding.webView.loadUrl(args.url)
        binding.root.setupRoot()
    }
    //endregion
}
