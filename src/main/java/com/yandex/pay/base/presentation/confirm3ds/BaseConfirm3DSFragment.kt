/*
 * Shows a 3-D Secure confirmation screen driven by a store that subclasses supply, together with
 * the actions object that creates web view facades and cancels the flow. Each store state fills
 * three text views, and a completed status lazily builds a facade, swaps its view into a
 * placeholder stub and loads the page. The facade lives only as long as the fragment's view. Both
 * the system back press and the header back button call cancel.
 */
package com.yandex.pay.base.presentation.confirm3ds

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import animations.TransitionAnimations
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentConfirm3dsBinding
import com.yandex.pay.core.mvi.components.observe
import com.yandex.pay.core.navigation.extensions.applyBottomTransitions
import extensions.applyText
import extensions.fragmentHeight
import kotlinx.coroutines.launch
import store.StoreHolder

internal abstract class BaseConfirm3DSFragment : Fragment() {

    protected abstract val webViewFacadeFactory: Confirm3DSActions
    protected abstract val store: StoreHolder<Confirm3DSState, Confirm3DsSideEffect>

    private val binding by viewBinding(YpayFragmentConfirm3dsBinding::bind)
    /**
     * Null until the first completed status arrives, and again after the view is destroyed;
     * open3DS reuses a non-null value instead of building a second web view.
     */
    private var webViewFacade: WebViewFacade? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as lifecycle owner keeps this callback active only while the
        // fragment is started, replacing default back navigation with cancellation.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            webViewFacadeFactory.cancel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.ypay_fragment_confirm_3ds, container, false)
        view.updateLayoutParams {
            height = fragmentHeight(this@BaseConfirm3DSFragment)
        }
        applyBottomTransitions(TransitionAnimations.enter, TransitionAnimations.exit)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposeWebViewFacade()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        store.observe(
            lifecycleOwner = viewLifecycleOwner,
            render = ::render,
            sideEffect = ::sideEffect
        )
    }

    private fun sideEffect(sideEffect: Confirm3DsSideEffect) {
        when (sideEffect) {
            else -> return
        }
    }

    private fun disposeWebViewFacade() {
        webViewFacade?.dispose()
        // Clearing the reference makes the next view build a new facade rather than reuse one
        // whose view belonged to the destroyed hierarchy.
        webViewFacade = null
    }

    private fun bindViews() {
        with(binding) {
            paySheetFlowButtonActionBack.setOnClickListener(::onCancelClicked)
        }
    }

    private fun onCancelClicked(view: View) {
        webViewFacadeFactory.cancel()
    }

    private fun open3DS(status: Confirm3DsStatus.CompletedState) {
        lifecycleScope.launch {
            val facade = webViewFacade ?: initWebViewFacade()
            webViewFacade = facade
            // Every render with a completed status reaches here, so checking currentUrl loads the
            // page once per facade instead of restarting it on each re-render.
            if (facade.currentUrl == null) {
                facade.load(status.url, status.payload, status.returnUrl)
            }
        }
    }

    private suspend fun initWebViewFacade(): WebViewFacade {
        val facade = webViewFacadeFactory.createWebViewFacade()
        facade.setUp(requireView().context)
        // The facade's view goes directly under the fragment root, so the root must be the
        // ViewGroup that holds the stub.
        replaceStub(binding.ypayWebviewStub, facade.getView(), requireView() as ViewGroup)
        return facade
    }

    // Puts the view in the stub's place, with the stub's layout params.
    private fun replaceStub(stub: View, view: View, parent: ViewGroup) {
        // Reading the index before removal and inserting at it keeps the new view in the stub's
        // position among its siblings.
        val indexOfChild = parent.indexOfChild(stub)
        parent.removeViewInLayout(stub)
        parent.addView(view, indexOfChild, stub.layoutParams)
    }

    private fun render(state: Confirm3DSState) {
        renderDescription(state.description)
        renderState(state.status)
    }

    private fun renderState(state: Confirm3DsStatus) {
        // Only a completed status, which carries url, payload and returnUrl, starts loading.
        when (state) {
            is Confirm3DsStatus.IdleState -> {
                // do nothing
            }
            is Confirm3DsStatus.CompletedState -> {
                open3DS(state)
            }
        }
    }

    private fun renderDescription(description: Confirm3DSParams) {
        with(binding) {
            applyText(paySheetFlowHeaderActionBarCenterTextView, description.title)
            applyText(payButtonPaylaterOtp, description.message)
            applyText(captionTextView, description.caption)
        }
    }

}
