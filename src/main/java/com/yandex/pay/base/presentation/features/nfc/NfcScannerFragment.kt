/*
 * Shows an NFC scanning screen whose layouts follow the state reported by the host activity's NFC
 * controller, and hands each scan result back to whoever listens for this fragment's result. The
 * controller is started in onCreate, and its result flow is collected for the fragment's whole
 * lifetime. Each result is posted as a fragment result, then reported to the view model. The state
 * flow is collected per view and switches between the disabled and enabled layouts, telling the
 * view model whether NFC is on or scanning has begun. Back press and the close button both go to
 * viewModel.scan().
 */
package com.yandex.pay.base.presentation.features.nfc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.architecture.dagger.component
import com.yandex.pay.base.databinding.YpayFragmentNfcScanBinding
import com.yandex.pay.base.presentation.features.nfc.tools.NfcController
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.core.navigation.extensions.applyBottomTransitions
import component.NfcScannerComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import hl.ViewModelComponent
import jn.NfcHolder
import mi.ComponentLocator
import nfcstate.State
import pi.ComponentProvider
import scanner.NfcScannerViewModel
import ni.SavedStateFactory as InjectedViewModelFactory
import ni.ViewModelSource as ViewModelFactory

public class NfcScannerFragment : Fragment(R.layout.ypay_fragment_nfc_scan) {
    private val binding: YpayFragmentNfcScanBinding by viewBinding(YpayFragmentNfcScanBinding::bind)

    /**
     * Built lazily on first access: the component comes from the provider's holder cast to
     * ViewModelComponent, and the injected factory is adapted to the saved-state factory.
     */
    private val viewModel: NfcScannerViewModel by viewModels {
        val component: NfcScannerComponent by component(this) {
            (ComponentLocator.locate(ComponentProvider::class.java, this).componentHolder as ViewModelComponent)
                .nfcScannerComponent()
                .create()
        }
        val factory: ViewModelFactory = component.viewModelFactory()
        // Factories that need a SavedStateHandle get the one of this fragment's arguments
        InjectedViewModelFactory(this, arguments) { savedStateHandle ->
            when (factory) {
                is ViewModelFactory.DirectViewModelSource -> factory.create()
                is ViewModelFactory.HandleViewModelSource -> factory.create(savedStateHandle)
            }
        }
    }

    /**
     * Null when the host activity does not implement NfcHolder; every NFC call below is then
     * skipped.
     */
    private val nfcController: NfcController?
        get() = (requireActivity() as? NfcHolder)?.getNfcController()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to this fragment's lifecycle, so the callback is only active while the fragment is
        // started and is removed on destroy; it replaces the default back behaviour with
        // viewModel.scan().
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.scan()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // start() runs before the result flow is collected; with no NfcHolder host both calls are
        // skipped.
        nfcController?.start()
        // Uses the fragment scope, not the view scope, so results are still delivered while the
        // view is destroyed; the hop to Main keeps setFragmentResult and the view model on the
        // main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            nfcController?.resultFlow()?.collect { result ->
                withContext(Dispatchers.Main) {
                    // A listener must use these exact request and bundle keys to receive the
                    // result.
                    setFragmentResult(
                        requestKey = "nfc_fragment_request_key",
                        result = bundleOf("nfc_fragment_bundle_key" to result),
                    )
                    viewModel.onNfcResult()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyBottomTransitions(R.transition.ypay_slide_bottom_enter, R.transition.ypay_slide_bottom_exit)
        binding.ypayCloseButton.setOnClickListener { viewModel.scan() }

        binding.ypayDisabledLayout.ypaySettingsButton.setState(MainButton.State.ENABLED)

        // create can return null, in which case the image is cleared and the animation is not
        // started.
        val drawable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ypay_nfc_progress)
        binding.ypayEnabledLayout.ypayProgressImage.setImageDrawable(drawable)
        drawable?.start()

        binding.ypayDisabledLayout.ypaySettingsButton.setOnClickListener {
            viewModel.openSettings()
            // The failure is swallowed if no activity handles the NFC settings action;
            // openSettings has already been reported either way.
            runCatching {
                startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
            }
        }
        binding.ypayCancelButton.setOnClickListener { viewModel.cancel() }

        listenNfcState()
    }

    private fun listenNfcState() {
        // Scoped to the view lifecycle so binding is never touched after the view is destroyed; a
        // new collection starts with every new view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            nfcController?.stateFlow()?.collect { state ->
                if (state == State.DisabledYandex) {
                    binding.ypayDisabledLayout.root.isVisible = true
                    binding.ypayEnabledLayout.root.isInvisible = true
                    viewModel.setNfcEnabled(false)
                } else if (state == State.DisabledWallet) {
                    binding.ypayDisabledLayout.root.isInvisible = true
                    binding.ypayEnabledLayout.root.isVisible = true
                    binding.ypayEnabledLayout.ypayStatusText.setText(R.string.ypay_nfc_scan_ready)
                    binding.ypayEnabledLayout.ypayProgressImage.isInvisible = true
                    viewModel.setNfcEnabled(true)
                } else if (state == State.EnabledInactive) {
                    binding.ypayDisabledLayout.root.isInvisible = true
                    binding.ypayEnabledLayout.root.isInvisible = true
                } else if (state == State.EnabledActive) {
                    binding.ypayDisabledLayout.root.isInvisible = true
                    binding.ypayEnabledLayout.root.isVisible = true
                    binding.ypayEnabledLayout.ypayStatusText.setText(R.string.ypay_nfc_scan_in_progress)
                    binding.ypayEnabledLayout.ypayProgressImage.isVisible = true
                    // Called again on every EnabledActive emission, not only the first.
                    viewModel.startScanning()
                }
            }
        }
    }
}
