package ru.ixvaza.app.presentation.webview

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import helpers.formatWithSpace
import helpers.getColorCompat
import helpers.resourcesOrNull
import jsinterface.AndroidBridge
import jsinterface.MobileAppInterface
import kotlinx.coroutines.delay
import managers.AppHeaderManager
import app.navigation3.AppsFlyerManager
import managers.CustomAnalyticEventFactory
import managers.PushNotificationManager
import managers.WebViewLinkManager
import repositories.EndpointRepository
import resource.Resource
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.CodeKindType
import ru.ixvaza.app.databinding.FragmentMainWebViewBinding
import ru.ixvaza.app.extensions.Extensions
import ru.ixvaza.app.extensions.applyInsets
import ru.ixvaza.app.extensions.snackbar.showSnackbar
import ru.ixvaza.app.managers.RemoteLog
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.webview.webviewclient.MyWebChromeClient
import ru.ixvaza.app.presentation.webview.webviewclient.MyWebViewClient
import ru.ixvaza.app.utils.BackPressManager
import timber.log.Timber
import webview.CartState
import app.links.WebViewFragmentArgs
import webview.clearCookies
import javax.inject.Inject

class WebViewFragment : BaseFragment(R.layout.fragment_main_web_view) {
    @Inject
    lateinit var appHeaderManager: AppHeaderManager

    @Inject
    lateinit var backPressManager: BackPressManager

    @Inject
    lateinit var endpointRepository: EndpointRepository

    @Inject
    lateinit var pushNotificationManager: PushNotificationManager

    @Inject
    lateinit var customAnalyticEventFactory: CustomAnalyticEventFactory

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    @Inject
    lateinit var webViewLinkManager: WebViewLinkManager

    private val binding: FragmentMainWebViewBinding by viewBinding()

    override val isParentBlocked: Boolean = true

    override val isParentLoading: Boolean
        get() = isCheckoutEnabled

    private val isCheckoutEnabled: Boolean
        get() = navArgs.isCheckout

    private val navArgs: WebViewFragmentArgs by navArgs()
    private val webViewModel by viewModels<WebViewViewModel>()
    private val featuredProductsViewModel by activityViewModels<FeaturedProductsSharedViewModel>()
    private val docsViewerUrl = "https://docs.google.com/viewer?url="
    private var formerState: Bundle? = null
    private var currentUrl: String = ""
    private var oldDomain = "www"
    private var redirectUrl = ""
    private var pageLoaded: Boolean? = null
    private var uploadMessage: ValueCallback<Array<Uri>>? = ValueCallback { }
    private var isScrolledDown = false
    private var isCheckoutCollapsed = false
    private var isPanelHidden = false
    private var isBottomPanelsHidden = false
    private var buttonWidth = 0
    private var buttonHeight = 0
    private var panelWidth = 0
    private var panelHeight = 0
    private val getContent = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onResult)
    private val checkoutRegex = Regex("https://[a-zA-Z]*.shop.example/checkout/*")

    /**
     * The client is swapped for an empty WebViewClient so the callbacks set in setupWebView no
     * longer reach this fragment once its view is gone; both bridges are removed under the same
     * names they were added with.
     */
    override fun onDestroyView() {
        with(binding.webViewMain) {
            featuredProductsViewModel.resetState()
            binding.webViewMain.stopLoading()
            webViewClient = WebClient()
            removeJavascriptInterface("AndroidBridge")
            removeJavascriptInterface("MobileApp")
        }
        super.onDestroyView()
    }

    override fun onPause() {
        binding.webViewMain.onPause()
        // A fresh Bundle on every pause, so setupWebView restores the latest back/forward history
        // instead of loading the start URL again when the view is recreated.
        formerState = Bundle()
        binding.webViewMain.saveState(checkNotNull(formerState))
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webViewModel.onResumed()
        binding.webViewMain.onResume()
        // Panels hidden by hideBottomPanelsEvent stay hidden after a resume; without this the
        // recreated layout would show them again.
        if (isBottomPanelsHidden) {
            fadeOutPanel()
            hideBottomNavigation()
            fadeOutCartPanel()
        }
    }

    /**
     * The URL is stored per fragment instance, keyed by hashCode, and onViewStateRestored reads it
     * under the same key. An empty currentUrl writes nothing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (currentUrl.isNotEmpty()) {
            webViewLinkManager.savedUrls[hashCode()] = currentUrl
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        webViewModel.onStopped()
        super.onStop()
    }

    override fun loadInitialData() {
        webViewModel.loadData()
        observeBaseState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.webViewMain) {
            super.onViewCreated(view, savedInstanceState)
            addJavascriptInterface(AndroidBridge(requireContext()), "AndroidBridge")
            addJavascriptInterface(
                MobileAppInterface(
                    {
                        binding.webViewMain.clearCookies()
                        webViewModel.logout()
                        featuredProductsViewModel.refreshCart()
                        featuredProductsViewModel.refreshFavorites()
                        featuredProductsViewModel.refreshCompare()
                        featuredProductsViewModel.refreshProfile()
                        featuredProductsViewModel.resetState()
                    },
                    { webViewModel.onAuthRequested() },
                    { },
                    { link -> webViewModel.sendAppsFlyerEvent(link) },
                    { event -> webViewModel.sendAnalyticsEvent(event) },
                    { dataLayer -> webViewModel.sendDataLayer(dataLayer) },
                    { countProducts: Int, totalPrice: Int ->
                        featuredProductsViewModel.refreshCart()
                        featuredProductsViewModel.onCartChanged()
                        webViewModel.updateCart(countProducts, totalPrice)
                    },
                    { _ ->
                        featuredProductsViewModel.refreshFavorites()
                    },
                    { _: Int ->
                        featuredProductsViewModel.refreshCompare()
                    },
                    { },
                    { webViewModel.onScanQrRequested() },
                    { webViewModel.onSkipAuthRequested() }
                ),
                "MobileApp"
            )
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The URL is loaded once and then blanked, so a later restore of the same instance does
        // not load it again.
        if (!webViewLinkManager.savedUrls[hashCode()].isNullOrEmpty()) {
            binding.webViewMain.loadUrl(webViewLinkManager.savedUrls[hashCode()].orEmpty(), appHeaderManager.getHeaders())
            webViewLinkManager.savedUrls[hashCode()] = ""
        }
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        with(binding) {
            root.applyInsets(bottom = true)

            setOnBackPressedListener { handleBackPress() }

            setupToolbar()
            setupWebView()
            setupSwipeRefreshLayout()

            webViewErrorLayout.buttonRetry.setOnClickListener { reloadWebView() }
            webViewErrorLayout.buttonHome.setOnClickListener { showWebViewContent() }
            webViewMaintenanceLayout.buttonRetry.setOnClickListener { reloadWebView() }
            placeholderNoInternet.buttonRetry.setOnClickListener { reloadWebView() }
            webViewMaintenanceLayout.textViewPhone.setOnClickListener {
                webViewModel.callPhone(Uri.parse("tel:80000000000"))
            }

            // After login, and after a city change, the current page is loaded again with the
            // current domain and headers so it reflects the new session or city.
            setFragmentResultListener("request_auth_success") { _, _ ->
                val url = resolveUrl(webViewMain.url)
                webViewMain.loadUrl(url, appHeaderManager.getHeaders())
            }
            setFragmentResultListener("CITY_REQUEST_KEY") { _: String, bundle: Bundle ->
                if (bundle.containsKey("CITY_IS_SET")) {
                    val url = resolveUrl(webViewMain.url)
                    webViewMain.loadUrl(url, appHeaderManager.getHeaders())
                    // redirectUrl lets onPageFinished clear the history once this page loads, so
                    // Back cannot return to pages from the old domain. oldDomain is updated so the
                    // next resolveUrl replaces the new domain.
                    redirectUrl = url
                    oldDomain = webViewModel.getDomain()
                }
            }
        }
    }

    override fun onBindViewModel() {
        with(webViewModel) {
            bindBaseEvents()
            // pageLoaded is null on the first bind and becomes false here; onPageFinished sets it
            // to true. If it is still false on a later bind, no page ever finished loading, so the
            // screen is closed instead of showing an empty WebView.
            if (pageLoaded == false) {
                navigateBack()
            } else {
                pageLoaded = false
            }

            observeNavigationResult("resultUrl") { url: String ->
                if (!url.isBlank()) {
                    binding.webViewMain.loadUrl(resolveUrl(url), appHeaderManager.getHeaders())
                }
            }
            observe(hideBottomPanelsEvent) { hideBottomPanels() }
            observe(showBottomPanelsEvent) { showBottomPanels() }
            observe(cartState) { state -> handleCartState(state) }
            observe(reloadResult) { result ->
                if (result is Resource.Success) {
                    val url = binding.webViewMain.url
                    binding.webViewMain.loadUrl(url ?: getMainUrl(), appHeaderManager.getHeaders())
                }
            }
            observe(userIdEvent) { id: Int ->
                pushNotificationManager.setUserId(id.toString())
            }
            // The WebView is paused while the code kind loads and resumed on both success and
            // error.
            observe(codeKindResult) { result ->
                when (result) {
                    is Resource.Loading -> binding.webViewMain.onPause()
                    is Resource.Success -> {
                        val wrapper = result.data
                        if (wrapper != null) {
                            when (wrapper.type) {
                                // Each known kind first steps the WebView back off the page that
                                // triggered the lookup, then opens the native screen for it.
                                CodeKindType.MAIN -> {
                                    binding.webViewMain.goBack()
                                    openMain()
                                }
                                CodeKindType.DEPARTMENT -> {
                                    binding.webViewMain.goBack()
                                    val element = (activity as? MainActivity)?.catalogManager?.findElement(wrapper.code)
                                    if (element != null) {
                                        (activity as? MainActivity)?.catalogManager?.openElement(element)
                                    }
                                }
                                CodeKindType.SECTION -> {
                                    binding.webViewMain.goBack()
                                    openSection(wrapper.code)
                                }
                                CodeKindType.PRODUCT -> {
                                    binding.webViewMain.goBack()
                                    openProduct(wrapper.productCode)
                                }
                                else -> Unit
                            }
                        }
                        binding.webViewMain.onResume()
                    }
                    is Resource.Error -> {
                        val message = getString(R.string.error_internet_message)
                        showSnackbar(message)
                        binding.webViewMain.onResume()
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Order matters: WebView history comes first, then the navigation back stack, and only then
     * the app-wide back handling.
     */
    private fun handleBackPress() {
        when {
            binding.webViewMain.canGoBack() -> binding.webViewMain.goBack()
            findNavController().l() != null -> webViewModel.navigateBack()
            else -> backPressManager.onBackPressed(requireActivity())
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        with(binding.webViewMain) {
            webChromeClient = MyWebChromeClient()
                .setFileChooserListener { intent, filePathCallback ->
                    launchFileChooser(intent, filePathCallback)
                }
            webViewClient = MyWebViewClient(endpointRepository.getBaseDomain())
                .setOnPageFinished { view, url ->
                    onPageFinished(view, url)
                }.setOnPageStarted { view, url ->
                    showContent(view, url)
                }.setOnHttpError {
                    onHttpError(it)
                }.setOnReceivedError { view, url ->
                    hideWebView(view, url)
                }.setOnUriIntercepted {
                    handleUri(it)
                }.setOnLinkIntercepted {
                    handleLink(it)
                }.setOnDocumentOpen {
                    openAsDoc(it)
                }.setOnSbpOpen {
                    openInSbp(it)
                }.setOnNavigationRequest {
                    onNavigationRequest(it)
                }.setOnPageCommand {
                    onPageCommand(it)
                }.setOnMaintenance {
                    showMaintenance()
                }.setOnNoInternet {
                    showNoInternet()
                }.setOnErrorLogged { url, statusCode, error ->
                    logPageLoadingError(url, statusCode, error)
                }.setOnIntentReceived {
                    onIntentReceived(it)
                }.setOnQrCodeClicked {
                    onQrCodeClickedAtPoster()
                }.setOnCatalogOpen {
                    showCatalog()
                }
            settings.javaScriptEnabled = true
            settings.setSupportZoom(false)
            settings.builtInZoomControls = false
            settings.displayZoomControls = false
            settings.domStorageEnabled = true
            settings.userAgentString = AppHeaderManager.getUserAgent()
            // A saved state restores the history and skips the initial load. Only when nothing was
            // restored is a URL chosen: the view model's initial URL, else the URL saved before
            // login, else the main URL.
            val viewState: WebBackForwardList? = when (val state = formerState) {
                null -> null
                else -> {
                    setBackgroundColor(resources.getColorCompat(android.R.color.transparent))
                    restoreState(state)
                }
            }
            if (viewState == null) {
                val url = webViewModel.getInitialUrl() ?: when {
                    currentUrl.isNotEmpty() -> currentUrl
                    else -> webViewModel.getMainUrl()
                }
                loadUrl(resolveUrl(url), appHeaderManager.getHeaders())
                oldDomain = webViewModel.getDomain()
                // currentUrl is cleared after the initial load, so onPageFinished skips
                // showLoadedContent for this first page.
                currentUrl = ""
            }
        }

        binding.webViewMain.setOnScrollChangeListener(object : ScrollWebView.OnScrollChangeListener {
            override fun onScrollChanged(view: WebView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                try {
                    val maxScrollY = binding.webViewMain.maxScrollPosition
                    val scrolledDown: Boolean
                    // Scroll direction only counts once it moves more than 20px
                    if (scrollY <= oldScrollY + 20 && (scrollY != 0 || maxScrollY != 0)) {
                        if (scrollY >= oldScrollY - 20) {
                            return
                        }
                        scrolledDown = false
                        // Thresholds scale with page length. With maxScrollY 2000 the checkout
                        // button expands at 500px and the cart panel hides at 1333px. Scrolling
                        // back up above the same points undoes each change.
                        if (isCheckoutCollapsed && scrollY < maxScrollY / 4) {
                            collapseCheckoutButton()
                            isCheckoutCollapsed = false
                        }

                        // The bottom navigation and spacer are toggled only when the direction
                        // changes, so repeated scroll events in one direction start no new
                        // animations.
                        if (isScrolledDown) {
                            fadeInPanel()
                            showBottomNavigation()
                        }

                        if (isPanelHidden && scrollY < maxScrollY * 2 / 3) {
                            fadeInCartPanel()
                            isPanelHidden = false
                        }
                    } else {
                        scrolledDown = true
                        if (!isCheckoutCollapsed && scrollY >= maxScrollY / 4) {
                            expandCheckoutButton()
                            isCheckoutCollapsed = true
                        }

                        if (!isScrolledDown) {
                            fadeOutPanel()
                            hideBottomNavigation()
                        }

                        if (!isPanelHidden && scrollY >= maxScrollY * 2 / 3) {
                            fadeOutCartPanel()
                            isPanelHidden = true
                        }
                    }
                    isScrolledDown = scrolledDown
                } catch (_: Exception) {
                }
            }
        })
    }

    private fun handleCartState(state: CartState) {
        // The panel is updated only while the last finished page matches the checkout pattern.
        if (currentUrl.isCheckoutUrl()) {
            updateCheckoutPanel(state.count, state.totalPrice, currentUrl)
        }
    }

    private fun showMaintenance() {
        with(binding) {
            viewFlipperWebViewFragment.isVisible = true
            viewFlipperWebViewFragment.displayedChild = 2
        }
    }

    private fun showNoInternet() {
        with(binding) {
            viewFlipperWebViewFragment.isVisible = true
            viewFlipperWebViewFragment.displayedChild = 3
        }
    }

    private fun onQrCodeClickedAtPoster() {
        webViewModel.onQrCodeClicked()
    }

    private fun showCatalog() {
        webViewModel.openCatalog()
    }

    /**
     * The checkout panel stays visible when the failing URL is a checkout page and is hidden for
     * any other page.
     */
    private fun onHttpError(url: String) {
        binding.webViewMain.isVisible = false
        if (!url.isCheckoutUrl()) {
            binding.viewPanelCartCheckout.constraintLayoutPanelCheckout.isVisible = false
        }
        webViewModel.onPageLoadError(url)
    }

    private fun handleLink(url: String) {
        webViewModel.handleLink(url)
    }

    private fun onNavigationRequest(url: String) {
        webViewModel.navigateToUrl(url)
    }

    private fun onPageCommand(url: String) {
        webViewModel.handlePageCommand(url)
    }

    private fun openAsDoc(url: String) {
        webViewModel.openInBrowser(docsViewerUrl + url)
    }

    private fun openInSbp(url: String) {
        webViewModel.openSbp(url)
    }

    private fun handleUri(deepLinkUrl: Uri) {
        when {
            deepLinkUrl.toString().startsWith("tel:") -> webViewModel.callPhone(deepLinkUrl)
            deepLinkUrl.toString() == "mobileapp://login" -> {
                currentUrl = binding.webViewMain.url.orEmpty()
                webViewModel.openLogin()
            }
            deepLinkUrl.toString() == "mobileapp://scanning" -> webViewModel.openScanner()
            deepLinkUrl.toString() == "mobileapp://notifications" -> {
                // Settings are opened only when notifications are off. If they are already on,
                // this link does nothing.
                val manager = NotificationManagerCompat.from(requireContext())
                if (!manager.areNotificationsEnabled()) {
                    webViewModel.openNotificationSettings()
                }
            }
            deepLinkUrl.toString().isTelegramUrl() -> webViewModel.openTelegram(deepLinkUrl.toString())
            deepLinkUrl.toString().isWhatsappUrl() -> webViewModel.openWhatsApp(deepLinkUrl.toString())
            deepLinkUrl.toString().isInstagramUrl() -> webViewModel.openInstagram(deepLinkUrl.toString())
            deepLinkUrl.toString().isFacebookUrl() -> webViewModel.openFacebook(deepLinkUrl.toString())
            else -> openExternalUrl(deepLinkUrl.toString())
        }
    }

    private fun String.isCheckoutUrl(): Boolean = checkoutRegex.b(this)

    private fun String.isInstagramUrl(): Boolean = contains("instagram.com")

    private fun String.isFacebookUrl(): Boolean = contains("facebook.com")

    private fun String.isTelegramUrl(): Boolean = startsWith("tg:") ||
        contains("t.me") ||
        contains("telegram.me")

    private fun String.isWhatsappUrl(): Boolean = startsWith("whatsapp:") ||
        contains("wa.me")

    private fun openExternalUrl(url: String) {
        webViewModel.openInBrowser(url)
    }

    private fun logPageLoadingError(url: String?, statusCode: Int?, error: String?) {
        RemoteLog.logWebViewError(url, statusCode, javaClass.simpleName, error)
    }

    private fun onIntentReceived(intent: Intent) {
        appsFlyerManager.handleIntent(intent)
    }

    private fun resolveUrl(url: String?): String {
        val domain = webViewModel.getDomain()
        return url?.replace(oldDomain, domain) ?: webViewModel.getMainUrl().replace("www", domain)
    }

    private fun onResult(result: ActivityResult) {
        // The callback is used once and then cleared, so a second result cannot reach a chooser
        // that was already answered.
        uploadMessage?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
        uploadMessage = null
    }

    /**
     * The callback is stored only after the launch succeeds. If no activity can handle the intent,
     * the callback is never called.
     */
    private fun launchFileChooser(takePictureIntentAtPoster: Intent, newUploadMessage: ValueCallback<Array<Uri>>) {
        try {
            getContent.launch(takePictureIntentAtPoster)
            uploadMessage = newUploadMessage
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }

    private fun showWebViewContent() {
        with(binding) {
            viewFlipperWebViewFragment.isVisible = true
            viewFlipperWebViewFragment.displayedChild = 0
            webViewMain.loadUrl(webViewModel.getMainUrl(), appHeaderManager.getHeaders())
        }
    }

    private fun showLoadedContent() {
        with(binding) {
            swipeRefreshLayoutMain.isRefreshing = false
            webViewMain.isVisible = true
            viewFlipperWebViewFragment.isVisible = true
            viewFlipperWebViewFragment.displayedChild = 0
        }
    }

    private fun hideBottomPanels() {
        isBottomPanelsHidden = true
        fadeOutPanel()
        hideBottomNavigation()
        fadeOutCartPanel()
        hideCheckoutButton()
    }

    private fun showBottomPanels() {
        isBottomPanelsHidden = false
        fadeInPanel()
        showBottomNavigation()
        fadeInCartPanel()
        showCheckoutButton()
    }

    private fun fadeOutCartPanel() {
        ValueAnimator.ofFloat(1f, 0f).animPanelAlpha()
    }

    private fun fadeInCartPanel() {
        ValueAnimator.ofFloat(0f, 1f).animPanelAlpha()
    }

    /**
     * Each update is checked with isAdded, because the animator can outlive the view for up to
     * 200ms.
     */
    private fun ValueAnimator.animPanelAlpha() {
        addUpdateListener {
            if (isAdded) {
                val alpha = it.animatedValue as Float
                binding.viewPanelCartCheckout.root.alpha = alpha
            }
        }
        duration = 200
        start()
    }

    private fun expandCheckoutButton() {
        // Sizes are cached before the first expansion, so collapse can animate back to the
        // button's original width and height.
        if (!isAdded) return

        cacheViewSizes()

        ValueAnimator.ofInt(buttonWidth, panelWidth).animCheckoutButtonWidth()
        ValueAnimator.ofInt(buttonHeight, panelHeight).animCheckoutButtonHeight()
        ValueAnimator.ofInt(
            resources.getDimensionPixelSize(R.dimen.padding_8),
            0
        ).animCheckoutButtonPanelPadding()

        ValueAnimator.ofFloat(1f, 0f).animCheckoutInfoAlpha()

        ValueAnimator.ofFloat(
            resources.getDimensionPixelSize(R.dimen.radius_16).toFloat(),
            resources.getDimensionPixelSize(R.dimen.radius_30).toFloat()
        ).animCheckoutButtonPanelRadius()
    }

    private fun collapseCheckoutButton() {
        if (!isAdded) return

        ValueAnimator.ofInt(panelWidth, buttonWidth).animCheckoutButtonWidth()
        ValueAnimator.ofInt(panelHeight, buttonHeight).animCheckoutButtonHeight()
        ValueAnimator.ofInt(
            0,
            resources.getDimensionPixelSize(R.dimen.padding_8)
        ).animCheckoutButtonPanelPadding()

        ValueAnimator.ofFloat(0f, 1f).animCheckoutInfoAlpha()

        ValueAnimator.ofFloat(
            resources.getDimensionPixelSize(R.dimen.radius_30).toFloat(),
            resources.getDimensionPixelSize(R.dimen.radius_16).toFloat()
        ).animCheckoutButtonPanelRadius()
    }

    private fun hideCheckoutButton() {
        binding.viewPanelCartCheckout.buttonCheckout.isGone = true
    }

    private fun showCheckoutButton() {
        binding.viewPanelCartCheckout.buttonCheckout.isVisible = true
    }

    private fun fadeOutPanel() {
        if (!isAdded) return
        ValueAnimator.ofInt(
            resources.getDimensionPixelSize(R.dimen.margin_88),
            resources.getDimensionPixelSize(R.dimen.margin_12)
        ).animSpacerHeight()
    }

    private fun fadeInPanel() {
        if (!isAdded) return
        ValueAnimator.ofInt(
            resources.getDimensionPixelSize(R.dimen.margin_12),
            resources.getDimensionPixelSize(R.dimen.margin_88)
        ).animSpacerHeight()
    }

    private fun ValueAnimator.animSpacerHeight() {
        addUpdateListener {
            if (isAdded) {
                val spacerHeight = it.animatedValue as Int
                val layoutParams = binding.viewPanelCartCheckout.spacer.layoutParams
                layoutParams.height = spacerHeight
                binding.viewPanelCartCheckout.spacer.layoutParams = layoutParams
            }
        }
        duration = 300
        start()
    }

    private fun ValueAnimator.animCheckoutButtonWidth() {
        addUpdateListener {
            if (isAdded) {
                val width = it.animatedValue as Int
                binding.viewPanelCartCheckout.buttonCheckout.setWidth(width)
            }
        }
        duration = 300
        start()
    }

    private fun ValueAnimator.animCheckoutButtonHeight() {
        addUpdateListener {
            if (isAdded) {
                val height = it.animatedValue as Int
                binding.viewPanelCartCheckout.buttonCheckout.setHeight(height)
            }
        }
        duration = 300
        start()
    }

    private fun ValueAnimator.animCheckoutButtonPanelPadding() {
        addUpdateListener {
            if (isAdded) {
                val padding = it.animatedValue as Int
                binding.viewPanelCartCheckout.frameLayoutCheckout.setPadding(padding, padding, padding, padding)
            }
        }
        duration = 300
        start()
    }

    private fun ValueAnimator.animCheckoutButtonPanelRadius() {
        addUpdateListener {
            if (isAdded) {
                val radius = it.animatedValue as Float
                binding.viewPanelCartCheckout.cardViewCheckout.setRadius(radius)
            }
        }
        duration = 300
        start()
    }

    private fun ValueAnimator.animCheckoutInfoAlpha() {
        addUpdateListener {
            if (isAdded) {
                val alpha = it.animatedValue as Float
                // Alpha is squared so the info text fades faster than it moves. At half progress,
                // 0.5 becomes 0.25.
                binding.viewPanelCartCheckout.layoutCheckoutInfo.alpha = alpha * alpha
            }
        }
        duration = 300
        start()
    }

    /**
     * A zero value means not yet measured. Only the first non-zero measurement is kept, so sizes
     * read during or after an animation never replace the original ones.
     */
    private fun cacheViewSizes() {
        if (buttonWidth == 0) buttonWidth = binding.viewPanelCartCheckout.buttonCheckout.width
        if (buttonHeight == 0) buttonHeight = binding.viewPanelCartCheckout.buttonCheckout.height
        if (panelWidth == 0) panelWidth = binding.viewPanelCartCheckout.frameLayoutCheckout.width
        if (panelHeight == 0) panelHeight = binding.viewPanelCartCheckout.frameLayoutCheckout.height
    }

    private fun updateCheckoutPanel(items: Int, totalPrice: Int, url: String) {
        with(binding.viewPanelCartCheckout) {
            if (!isAdded) return
            // The panel is hidden when the cart count or total is zero, or when the page is not a
            // checkout page.
            val isPanelVisible = items != 0 && totalPrice != 0 && url.isCheckoutUrl()

            constraintLayoutPanelCheckout.isVisible = isPanelVisible

            val pluralsResources = frameLayoutCheckout.context?.resourcesOrNull()?.getQuantityString(
                R.plurals.search_category_total,
                items,
                items
            )
            textViewProductsCount.text = pluralsResources

            val totalPriceString = getString(R.string.price_rub_symbol_template, totalPrice.formatWithSpace())
            textViewTotalPrice.text = totalPriceString

            buttonCheckout.setOnClickListener {
                onCreateOrderButtonClick(it)
            }
            showCheckoutButton()
        }
    }

    private fun onCreateOrderButtonClick(it: View) {
        // The order is created by the page's own script. The native button only triggers it.
        binding.webViewMain.evaluateJavascript("mobileAppOnCreateOrderButtonClick()") { }
    }

    private fun showContent(view: WebView, url: String) {
        with(binding) {
            webViewMain.isVisible = true
            viewFlipperWebViewFragment.isVisible = true
            viewFlipperWebViewFragment.displayedChild = 1
            webViewModel.logCustomEvent(customAnalyticEventFactory.createPageEvent())
        }
    }

    private fun hideWebView(view: WebView, url: String) {
        binding.webViewMain.isVisible = false
    }

    /**
     * currentUrl still holds the previous page here and is updated at the end. An empty value
     * means this is the first page after setupWebView, so the loaded-content view is not forced.
     */
    private fun onPageFinished(view: WebView, url: String) {
        if (currentUrl.isNotEmpty()) {
            binding.webViewMain.isVisible = true
        }
        lifecycleScope.i {
            // The cart is read one second after the page finishes, and only if the fragment is
            // still added.
            delay(1000)
            if (isAdded) {
                featuredProductsViewModel.cartData.value?.total?.let { total ->
                    updateCheckoutPanel(total.count, total.price, url)
                }
            }
        }
        pageLoaded = true
        // The back arrow is hidden on root URLs even when there is history to go back to. Root
        // URLs are compared after their "www" is replaced with the current domain and both sides
        // are normalized.
        val canGoBack = view.canGoBack() || findNavController().l() != null
        val rootUrls = webViewLinkManager.rootUrls.map {
            webViewModel.normalizeUrl(it.replace("www", webViewModel.getDomain()))
        }
        binding.imageViewBack.isVisible = canGoBack && !rootUrls.contains(webViewModel.normalizeUrl(url))
        setupToolbarState(url, navArgs.isModal)
        binding.appBarLayoutWebView.isVisible = true
        if (currentUrl.isNotEmpty()) {
            showLoadedContent()
        }
        // This matches the page loaded after a city change, and its history is cleared once.
        if (url == redirectUrl) {
            view.clearHistory()
            redirectUrl = ""
        }
        currentUrl = url
    }

    private fun setupToolbarState(url: String, isModal: Boolean) {
        with(binding) {
            val state = when {
                // The chat URL gets a titled back toolbar even in modal mode, because it is
                // checked before isModal.
                url == getString(R.string.chat_uri) -> WebViewToolbarState.SIMPLE_BACK
                isModal -> WebViewToolbarState.SIMPLE_CROSS
                else -> WebViewToolbarState.DEFAULT
            }
            when (state) {
                WebViewToolbarState.DEFAULT -> {
                    toolbarSimple.isVisible = false
                    layoutSearch.isVisible = true
                }
                WebViewToolbarState.SIMPLE_CROSS -> {
                    toolbarSimple.isVisible = true
                    toolbarSimple.setNavigationIcon(R.drawable.ic_close)
                    toolbarSimple.title = ""
                    layoutSearch.isVisible = false
                }
                WebViewToolbarState.SIMPLE_BACK -> {
                    toolbarSimple.isVisible = true
                    toolbarSimple.setNavigationIcon(R.drawable.ic_back)
                    toolbarSimple.title = getString(R.string.default_chat)
                    layoutSearch.isVisible = false
                }
            }
        }
    }

    private fun setupToolbar() {
        with(binding) {
            imageViewCart.setOnClickListener { webViewModel.openScanner() }
            if (navArgs.stub.isNotEmpty()) {
                errorView.setStub(navArgs.stub)
            }
            imageViewBack.setOnClickListener {
                if (webViewMain.canGoBack()) {
                    webViewMain.goBack()
                } else {
                    webViewModel.navigateBack()
                }
            }
            // With a stub the error view closes the screen; without one it opens search.
            errorView.setOnViewClicked {
                when {
                    navArgs.stub.isNotEmpty() -> webViewModel.navigateBack()
                    else -> webViewModel.openSearch()
                }
            }
            toolbarSimple.setNavigationOnClickListener { handleBackPress() }
        }
    }

    private fun setupSwipeRefreshLayout() {
        Extensions.applyRefreshColors(binding.swipeRefreshLayoutMain)
    }

    private fun reloadWebView() {
        // The flipper is hidden until the reload starts again and showContent shows it.
        binding.viewFlipperWebViewFragment.isVisible = false
        binding.webViewMain.reload()
    }

    private class WebClient : WebViewClient()
}
