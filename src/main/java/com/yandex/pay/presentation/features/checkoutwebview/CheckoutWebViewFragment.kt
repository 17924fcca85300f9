/*
 * Hosts a checkout page in a WebView and connects it to the view model through a web message
 * channel. Each rendered state loads its URL with its headers. After every finished page load, a
 * two-port channel is created: messages arriving on the first port go to handleEvent, and both
 * ports go to initEventChannel. An EventChannelInit side effect posts its payload and port to the
 * page, addressed to the base URL's origin. When the view is torn down, the subscription is
 * dropped, the WebView is destroyed, and web storage and cookies are wiped.
 */
package com.yandex.pay.presentation.features.checkoutwebview

import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebMessagePortCompat
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.architecture.dagger.component
import com.yandex.pay.core.mvi.BaseFragment
import com.yandex.pay.databinding.YpayFragmentCheckoutWebViewBinding
import gr.CheckoutSideEffect
import gr.CheckoutState
import checkoutcomponent.CheckoutComponent
import ru.ixvaza.app.R
import mi.ComponentLocator
import ni.SavedStateFactory
import ni.ViewModelSource
import pi.ComponentProvider
import po.findBehavior
import po.fragmentHeight
import security.SslPolicy
import debug.DebugFlags

internal class CheckoutWebViewFragment : BaseFragment<CheckoutState, CheckoutSideEffect>(
    R.layout.ypay_fragment_checkout_web_view,
) {
    private val binding by viewBinding(YpayFragmentCheckoutWebViewBinding::bind)

    /**
     * Built lazily on first access. The CheckoutComponent is found through ComponentLocator, and
     * its ViewModelSource decides whether SavedStateFactory creates the model directly or passes
     * it the SavedStateHandle.
     */
    private val viewModel: CheckoutWebViewViewModel by viewModels {
        val checkoutComponent: CheckoutComponent by component(this) {
            (ComponentLocator.locate(ComponentProvider::class.java, this).componentHolder as CheckoutComponent.Holder)
                .checkoutComponentFactory()
                .create()
        }
        val viewModelSource: ViewModelSource = checkoutComponent.checkoutWebViewViewModelFactory()
        SavedStateFactory(this, arguments) { savedStateHandle ->
            when (viewModelSource) {
                is ViewModelSource.DirectViewModelSource -> viewModelSource.create()
                is ViewModelSource.HandleViewModelSource -> viewModelSource.create(savedStateHandle)
            }
        }
    }

    /**
     * Exposes the view model to BaseFragment as the store whose states and side effects drive
     * render and sideEffect.
     */
    override val store: CheckoutWebViewViewModel get() = viewModel

    override fun onDestroyView() {
        super.onDestroyView()
        clearBindedObjects()
    }

    private fun clearBindedObjects() {
        // Called before the WebView is destroyed, so the page's messages stop reaching the view
        // model while the WebView still exists.
        viewModel.unsubscribeMessages()
        binding.checkoutWebView.destroy()
        // WebStorage and CookieManager are process-wide, so this clears data for every WebView in
        // the app, not only this one.
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPreDrawAction()
        setupWebView()
    }

    private fun setupPreDrawAction() {
        // Runs once, just before the next draw, and then fixes the root height to fragmentHeight.
        binding.root.doOnPreDraw {
            binding.root.updateLayoutParams { height = fragmentHeight }
        }
    }

    private fun setupWebView() {
        binding.checkoutWebView.apply {
            val bottomSheetBehavior = findBehavior()

            // When no behavior is found, the WebView is left without one.
            if (bottomSheetBehavior != null) {
                setBottomSheetBehavior(bottomSheetBehavior)
            }

            // A static switch that applies to all WebViews in the process.
            WebView.setWebContentsDebuggingEnabled(DebugFlags.isDebugEnabled())

            // JavaScript stays on because the page talks over the message channel. File access,
            // content access, database and DOM storage are all switched off.
            settings.apply {
                setGeolocationEnabled(false)
                javaScriptEnabled = true
                allowFileAccess = false
                allowContentAccess = false
                databaseEnabled = false
                domStorageEnabled = false
            }

            webViewClient = object : WebViewClientCompat() {

                @Suppress("DEPRECATION")
                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceErrorCompat,
                ) {
                    super.onReceivedError(view, request, error)
                    // Errors are only logged. The fragment's state and the view model are left as
                    // they are.
                    Log.e("WebViewFragment", "errorCode = ${error.errorCode}, description=${error.description}")
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    // Runs after each finished load, so every navigation builds a fresh channel
                    // and hands new ports to the view model.
                    viewModel.createWebMessageChannel2()
                    super.onPageFinished(view, url)
                }

                /**
                 * Proceeds past SSL errors only when the SSL policy allows it, otherwise cancels the load.
                 */
                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler?,
                    error: SslError,
                ) {
                    // A null handler means neither proceed nor cancel is called.
                    if (SslPolicy.isSslErrorIgnored()) {
                        handler?.proceed()
                    } else {
                        handler?.cancel()
                    }
                }
            }
        }
    }

    /**
     * Creates a message channel to communicate with JS: messages arriving on the first port
     * are passed to the view model, and both ports are handed over to it.
     */
    private fun CheckoutWebViewViewModel.createWebMessageChannel2() {
        // Without channel support nothing happens, and initEventChannel is never reached.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.CREATE_WEB_MESSAGE_CHANNEL)) {
            val ports = WebViewCompat.createWebMessageChannel(binding.checkoutWebView)
            // createWebMessageChannel returns the pair of entangled ports. Only the first gets a
            // callback here.
            val (inputPort, outputPort) = ports[0] to ports[1]
            // Without callback support the ports are still handed over, but page messages are not
            // forwarded to handleEvent.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_PORT_SET_MESSAGE_CALLBACK)) {
                inputPort.setWebMessageCallback(
                    object : WebMessagePortCompat.WebMessageCallbackCompat() {
                        override fun onMessage(port: WebMessagePortCompat, message: WebMessageCompat?) {
                            // A null message is passed on as null data.
                            handleEvent(message?.data)
                        }
                    },
                )
            }
            initEventChannel(inputPort, outputPort)
        }
    }

    override fun render(state: CheckoutState) {
        // Every rendered state reloads the page, even when the URL has not changed.
        binding.checkoutWebView.loadUrl(state.url, state.headers)
    }

    override fun sideEffect(sideEffect: CheckoutSideEffect) {
        when (sideEffect) {
            is CheckoutSideEffect.EventChannelInit -> {
                // If posting is unsupported, the side effect is dropped without any other action.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.POST_WEB_MESSAGE)) {
                    // The payload and port are delivered only when the page's origin matches the
                    // origin parsed from baseUrl.
                    WebViewCompat.postWebMessage(
                        /* webview = */ binding.checkoutWebView,
                        /* message = */ WebMessageCompat(sideEffect.checkoutInitialized, arrayOf(sideEffect.webMessagePort)),
                        /* targetOrigin = */ Uri.parse(sideEffect.baseUrl),
                    )
                }
            }
        }
    }
}
