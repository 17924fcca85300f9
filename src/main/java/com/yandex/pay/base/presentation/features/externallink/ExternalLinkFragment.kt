/*
 * Shows a single external page in a web view, with its address supplied through the fragment's
 * arguments. The view model is built lazily from a factory found in the located component.
 * SavedStateFactory wraps the arguments so the view model can read them from its SavedStateHandle.
 * Once the view exists, the web view is given any behavior that findBehavior returns, and several
 * of its storage and access features are turned off. render loads the page only when the state
 * carries a URL.
 */
package com.yandex.pay.base.presentation.features.externallink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.architecture.dagger.component
import com.yandex.pay.core.mvi.BaseFragment
import `in`.FactoryProvider
import hl.ViewModelComponent
import hn.ExternalLinkState
import gl.YpayFragmentExternalLinkBinding
import ru.ixvaza.app.R
import mi.ComponentLocator
import ni.SavedStateFactory
import ni.ViewModelSource
import pi.ComponentProvider
import po.findBehavior
import po.fragmentHeight

internal class ExternalLinkFragment : BaseFragment<ExternalLinkState, Any>() {

    private val binding by viewBinding { b -> YpayFragmentExternalLinkBinding.bind(b) }

    /**
     * Runs on the first access to viewModel. It resolves a FactoryProvider from the component
     * holder, then passes the fragment's arguments to SavedStateFactory so the url argument can
     * reach the view model.
     */
    private val viewModel by viewModels<ExternalLinkViewModel> {
        val factoryProvider: FactoryProvider by component(this) {
            (ComponentLocator.locate(ComponentProvider::class.java, this).componentHolder as ViewModelComponent)
                .externalLinkComponentFactory()
                .create()
        }
        val factory: ViewModelSource = factoryProvider.factory

        // ExternalLinkViewModel.Factory is a HandleViewModelSource, so this factory takes the
        // branch that passes the SavedStateHandle to create.
        SavedStateFactory(this, arguments) { handle ->
            when (factory) {
                is ViewModelSource.DirectViewModelSource -> factory.create()
                is ViewModelSource.HandleViewModelSource -> factory.create(handle)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater
            .inflate(R.layout.ypay_fragment_external_link, container, false)
        // The height comes from fragmentHeight instead of being left to the inflated layout, which
        // is why the layout params are overwritten before the view is returned.
        view.updateLayoutParams { height = fragmentHeight }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroying the web view with the fragment's view releases it, because a new one is
        // inflated if the view is created again.
        binding.content.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    /**
     * Geolocation, file and content access, the database and DOM storage are all turned off for
     * whatever page render loads.
     */
    private fun setupWebView() = binding.content.run {
        findBehavior()?.let(this::setBottomSheetBehavior)
        settings.setGeolocationEnabled(false)
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.databaseEnabled = false
        settings.domStorageEnabled = false
    }

    /**
     * BaseFragment reads the store through this property, so the store is the lazily created
     * viewModel.
     */
    override val store: ExternalLinkViewModel get() = viewModel

    override fun render(state: ExternalLinkState) {
        when (state) {
            is ExternalLinkState.Idle -> Unit
            is ExternalLinkState.Url -> binding.content.loadUrl(state.url)
        }
    }

    companion object
}
