/*
 * Hosts the shop website in a WebView and ties page events to native navigation, the cart panel
 * and analytics. setupWebView installs a MyWebChromeClient and a MyWebViewClient whose handler
 * objects call back into the internal methods here (onPageStarted, onPageFinished, handleUrl,
 * onRedirectCalled and others), and most of those forward to WebViewViewModel. Page JavaScript
 * reaches the app through the two bridges registered in onViewCreated. LiveData observed in
 * onBindViewModel drives reloads, panel visibility and redirects by entity type. The last URL, the
 * WebView back/forward state and the current subdomain are kept in fields, so the page survives
 * pauses, view recreation and city changes, while scroll events animate a bottom cart and checkout
 * panel.
 */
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
import com.google.android.material.snackbar.Snackbar
import androidx.navigation.NavArgsLazy
import app.config.Endpoints as EndpointRepository
import app.core.result.Result2 as Resource
import app.extensions.formatPrice as formatWithSpace
import app.extensions.getColorCompat
import app.navigation3.AppsFlyerManager
import app.navigation3.MindboxPushHandler as PushNotificationManager
import app.navigation3.RequestHeaders as AppHeaderManager
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import app.web.bridge.JsBridge as MobileAppInterface
import app.web.bridge.ToastBridge as AndroidBridge
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.CodeKindType
import app.binding.WebViewFragmentBinding as FragmentMainWebViewBinding
import ru.ixvaza.app.extensions.Extensions
import ru.ixvaza.app.extensions.applyInsets
import ru.ixvaza.app.extensions.snackbar.showSnackbar
import ru.ixvaza.app.managers.RemoteLog
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.cities.list.CitiesListFragment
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
    lateinit var appsFlyerManager: AppsFlyerManager

    @Inject
    lateinit var webViewLinkManager: WebViewLinkManager

    private val binding: FragmentMainWebViewBinding by viewBinding(ViewBindingProvider())

    override val isParentBlocked: Boolean = true

    /**
     * The parent is reported as loading exactly when checkout mode is on, which is when the
     * navigation argument showToolbar is false.
     */
    override val isParentLoading: Boolean
        get() = isCheckoutEnabled

    private val isCheckoutEnabled: Boolean
        get() = !navArgs.showToolbar

    /**
     * The arguments are read lazily from this fragment on first access; showToolbar, simpleToolbar
     * and query are all taken from here.
     */
    private val navArgs: WebViewFragmentArgs by NavArgsLazy(WebViewFragmentArgs::class, NavArgsProvider(this))
    private val webViewModel by viewModels<WebViewViewModel>()
    private val featuredProductsViewModel by activityViewModelsImpl<FeaturedProductsSharedViewModel>()
    /**
     * onDocCalled appends a percent-encoded document URL to this prefix, so the document opens
     * through the viewer's url query parameter.
     */
    private val docsViewerUrl = "https://docs.google.com/viewer?url="
    /**
     * WebView history snapshot written in every onPause and restored by setupWebView. It lives on
     * the fragment instance, so it outlasts a destroyed view but not the fragment itself.
     */
    private var formerState: Bundle? = null
    private var currentUrl: String = ""
    /**
     * Subdomain that resolveUrl swaps out of a URL. It starts as www, matching mainPageUrl, and
     * becomes resolveSubdomain() after each fresh load or city change.
     */
    private var oldDomain = "www"
    /**
     * URL loaded after a city change. When onPageFinished reaches it, WebView history is cleared,
     * so back cannot return to pages from before the change.
     */
    private var redirectUrl = ""
    /**
     * Three states: null before the first onBindViewModel, false once bound, true after any page
     * finishes.
     */
    private var pageLoaded: Boolean? = null
    /**
     * Pending file-chooser callback from the page. onImagePickerCalled stores it, and onResult
     * answers it once and then nulls it.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = ValueCallback { }
    /**
     * True when the last counted scroll went down, so the spacer and bottom navigation animate
     * only when the direction changes.
     */
    private var isScrolledDown = false
    /**
     * Set true after expandCheckoutButton runs and false after collapseCheckoutButton, so neither
     * animation restarts on every scroll event.
     */
    private var isCheckoutCollapsed = false
    /**
     * True while the cart panel is faded out because the page is scrolled past two thirds of its
     * height.
     */
    private var isPanelHidden = false
    /**
     * Set by the hide and show events from the view model. While it is true, onResume replays the
     * hiding animations.
     */
    private var isBottomPanelsHidden = false
    /**
     * These four fields hold the collapsed button size and the full panel size in pixels.
     * cacheViewSizes captures them on the first expansion, and 0 means not yet measured.
     */
    private var buttonWidth = 0
    private var buttonHeight = 0
    private var panelWidth = 0
    private var panelHeight = 0
    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment is created. Results go to onResult.
     */
    private val getContent = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onResult)
    private val checkoutRegex = Regex("https://[a-zA-Z]*.shop.example/checkout/*")

    /**
     * Stops loading and replaces the client with a bare WebViewClient, so late page events no
     * longer reach this fragment's handlers. Both JavaScript bridges are then removed before the
     * view goes away.
     */
    override fun onDestroyView() {
        with(binding.webViewMain) {
            binding.webViewMain.stopLoading()
            webViewClient = WebClient()
            removeJavascriptInterface("AndroidBridge")
            removeJavascriptInterface("MobileApp")
        }
        super.onDestroyView()
    }

    /**
     * Takes a new snapshot on every pause, so a rebuilt view restores the latest back/forward list
     * and not an older one.
     */
    override fun onPause() {
        binding.webViewMain.onPause()
        formerState = Bundle()
        binding.webViewMain.saveState(checkNotNull(formerState))
        super.onPause()
    }

    /**
     * Code-kind checking is enabled here and stopped in onStop. If the panels were hidden, their
     * hide animations run again so the restored view matches the hidden state.
     */
    override fun onResume() {
        super.onResume()
        webViewModel.enableCodeKindCheck()
        binding.webViewMain.onResume()
        if (isBottomPanelsHidden) {
            fadeOutPanel()
            hideBottomNavigation()
            fadeOutCartPanel()
        }
    }

    /**
     * The URL is kept in the shared urlCache keyed by this instance's hashCode.
     * onViewStateRestored picks it up and reloads it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (currentUrl.isNotEmpty()) {
            webViewLinkManager.urlCache[hashCode()] = currentUrl
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Pairs with enableCodeKindCheck in onResume, so no checks run while the fragment is stopped.
     */
    override fun onStop() {
        webViewModel.stopCodeKindCheck()
        super.onStop()
    }

    /**
     * Exposes two objects to page JavaScript under the names AndroidBridge and MobileApp. The
     * MobileApp lambdas are positional, so their order must match what MobileAppInterface expects.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.webViewMain) {
            super.onViewCreated(view, savedInstanceState)
            addJavascriptInterface(AndroidBridge(requireContext()), "AndroidBridge")
            addJavascriptInterface(
                MobileAppInterface(
                    {
                        // On logout from the page, cookies are cleared first, then the view model
                        // logs out, then the shared cart, favourites and compare lists are asked
                        // to refresh.
                        binding.webViewMain.clearCookies()
                        webViewModel.performLogout()
                        featuredProductsViewModel.refreshCart()
                        featuredProductsViewModel.requestFavoritesRefresh()
                        featuredProductsViewModel.requestCompareRefresh()
                    },
                    { webViewModel.openDefault() },
                    { },
                    { link -> webViewModel.openShare(link) },
                    { event -> webViewModel.trackAnalyticsEvent(event) },
                    { dataLayer -> webViewModel.trackEvent(dataLayer) },
                    { countProducts: Int, totalPrice: Int ->
                        featuredProductsViewModel.refreshCart()
                        // Receives the product count and total price from the page. Both shared
                        // cart refreshes run before the numbers reach the view model.
                        featuredProductsViewModel.requestCartRefresh()
                        webViewModel.updateCart(countProducts, totalPrice)
                    },
                    { _ ->
                        featuredProductsViewModel.requestFavoritesRefresh()
                    },
                    { _: Int ->
                        featuredProductsViewModel.requestCompareRefresh()
                    },
                    { },
                    { webViewModel.onMobileModalOpened() },
                    { webViewModel.onMobileModalClosed() }
                ),
                "MobileApp"
            )
        }
    }

    /**
     * Loads a URL cached for this instance, then blanks the entry so a later restore does not load
     * it again. Fragment.hashCode is identity based, so the key belongs to this fragment object.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (!webViewLinkManager.urlCache[hashCode()].isNullOrEmpty()) {
            binding.webViewMain.loadUrl(webViewLinkManager.urlCache[hashCode()].orEmpty(), appHeaderManager.headers)
            webViewLinkManager.urlCache[hashCode()] = ""
        }
    }

    /**
     * Wires insets, back handling, toolbar, WebView, refresh colours and the buttons on the error,
     * maintenance and no-internet screens, then listens for results from the auth and city
     * screens.
     */
    override fun onSetupLayout(savedInstanceState: Bundle?) {
        with(binding) {
            root.applyInsets(bottom = true)

            setOnBackPressedListener(BackPressedHandler(this@WebViewFragment))

            setupToolbar()
            setupWebView()
            setupSwipeRefreshLayout()

            errorView.retryButton.setOnClickListener { reloadWebView() }
            // The to-main button loads mainPageUrl directly, without resolveUrl, so its www
            // subdomain is used unchanged.
            errorView.toMainButton.setOnClickListener { showWebViewContent() }
            maintenanceView.maintenanceButton.setOnClickListener { reloadWebView() }
            noInternetView.retryButton.setOnClickListener { reloadWebView() }
            maintenanceView.maintenancePhone.setOnClickListener {
                webViewModel.openDial(Uri.parse("tel:80000000000"))
            }

            // After a successful login, the current page is reloaded with the current subdomain
            // and the auth headers.
            setFragmentResultListener("request_auth_success") { _, _ ->
                val url = resolveUrl(webViewMain.url)
                webViewMain.loadUrl(url, appHeaderManager.headers)
            }
            setFragmentResultListener(CitiesListFragment.CITY_REQUEST_KEY) { _: String, bundle: Bundle ->
                if (bundle.containsKey(CitiesListFragment.CITY_IS_SET)) {
                    val url = resolveUrl(webViewMain.url)
                    webViewMain.loadUrl(url, appHeaderManager.headers)
                    // Remembered so onPageFinished clears history once this reloaded page
                    // finishes.
                    redirectUrl = url
                    oldDomain = webViewModel.resolveSubdomain()
                }
            }
        }
    }

    /**
     * Wires view-model streams to the WebView and panels. The pageLoaded check runs on every bind.
     */
    override fun onBindViewModel() {
        with(webViewModel) {
            observeNavigationCommands()
            // A second bind with no page finished since the first one means the page never loaded,
            // so the view model navigates back instead of waiting.
            if (pageLoaded == false) {
                goBack()
            } else {
                pageLoaded = false
            }

            // A blank result is ignored. Any other URL passes through resolveUrl, so it gets the
            // current subdomain before loading.
            observeSavedStateHandle("resultUrl") { url: String ->
                if (!url.isBlank()) {
                    binding.webViewMain.loadUrl(resolveUrl(url), appHeaderManager.headers)
                }
            }
            hideBottomPanelsEvent.observeLiveData { hideBottomPanels() }
            showBottomPanelsEvent.observeLiveData { showBottomPanels() }
            cartState.observeLiveData { state -> handleCartState(state) }
            // On success, the current page is reloaded, or the main page if the WebView has no URL
            // yet.
            linkLiveData.observeLiveData { result ->
                if (result is Resource.Success) {
                    val url = binding.webViewMain.url
                    binding.webViewMain.loadUrl(url ?: webViewLinkManager.mainPageUrl(), appHeaderManager.headers)
                }
            }
            // The user id arrives as an Int, and the push manager receives it as a string to log
            // that customer out.
            userIdLiveData.observeLiveData { id: Int ->
                pushNotificationManager.logoutCustomer(id.toString())
            }
            // Loading pauses the WebView, and both Success and Error resume it, so a check that
            // emits only Loading leaves the page paused.
            codeKindLiveData.observeLiveData { result ->
                when (result) {
                    is Resource.Loading -> binding.webViewMain.onPause()
                    is Resource.Success -> {
                        // Each recognised entity type first steps the WebView back one history
                        // entry and then opens the matching native screen. A null value or an
                        // unlisted type only resumes the WebView.
                        val wrapper = result.value
                        if (wrapper != null) {
                            when (wrapper.entityType) {
                                CodeKindType.MAIN -> {
                                    binding.webViewMain.goBack()
                                    openMainScreen()
                                }
                                CodeKindType.DEPARTMENT -> {
                                    binding.webViewMain.goBack()
                                    // The lookup runs only when the host activity is MainActivity.
                                    // If no catalog item matches the URL, nothing is saved.
                                    val element = (activity as? MainActivity)?.catalogDataManager?.findItemByUrl(wrapper.url)
                                    if (element != null) {
                                        (activity as? MainActivity)?.catalogDataManager?.savePendingItem(element)
                                    }
                                }
                                CodeKindType.SECTION -> {
                                    binding.webViewMain.goBack()
                                    openWebView(wrapper.url)
                                }
                                CodeKindType.PRODUCT -> {
                                    binding.webViewMain.goBack()
                                    openArticle(wrapper.entityId)
                                }
                                else -> Unit
                            }
                        }
                        binding.webViewMain.onResume()
                    }
                    is Resource.Error -> {
                        // A failed check shows the internet error message and resumes the paused
                        // WebView, leaving the page where it was.
                        val message = getString(R.string.error_internet_message)
                        showSnackbar(message, Snackbar.LENGTH_LONG)
                        binding.webViewMain.onResume()
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Checks in order: WebView history first, then the navigation back stack through the view
     * model, and only at a root screen the activity-level handler.
     */
    internal fun onBackPressed() {
        when {
            binding.webViewMain.canGoBack() -> binding.webViewMain.goBack()
            findNavController().previousBackStackEntry != null -> webViewModel.goBack()
            else -> backPressManager.onBackPressed(requireActivity())
        }
    }

    /**
     * Each handler wraps this fragment and routes one kind of page event into the internal methods
     * here. After the client setup, the page is either restored from formerState or loaded fresh.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        with(binding.webViewMain) {
            webChromeClient = MyWebChromeClient()
                .setFilePickerListener(ImagePickerHandler(this@WebViewFragment))
            webViewClient = MyWebViewClient(endpointRepository.urlPattern)
                .setPageFinishedListener(PageFinishedHandler(this@WebViewFragment))
                .setPageStartedListener(PageStartedHandler(this@WebViewFragment))
                .setRedirectListener(RedirectHandler(this@WebViewFragment))
                .setPageErrorListener(PageErrorHandler(this@WebViewFragment))
                .setUriCallback(UrlHandler(this@WebViewFragment))
                .setIntentListener(IntentUriHandler(this@WebViewFragment))
                .setDocListener(DocHandler(this@WebViewFragment))
                .setSbpListener(SbpHandler(this@WebViewFragment))
                .setStartLoadListener(StartLoadHandler(this@WebViewFragment))
                .setImageListener(ImageHandler(this@WebViewFragment))
                .setServerMaintenanceCallback(MaintenanceHandler(this@WebViewFragment))
                .setNoInternetCallback(NoInternetHandler(this@WebViewFragment))
                .setLogCallback(LogHandler(this@WebViewFragment))
                .setAppsFlyerIntentCallback(AppsFlyerIntentHandler(this@WebViewFragment))
                .setQrCallback(QrHandler(this@WebViewFragment))
                .setCatalogCallback(CatalogHandler(this@WebViewFragment))
            // JavaScript must be on for the AndroidBridge and MobileApp interfaces to be callable.
            // DOM storage is enabled, and all zoom is off.
            settings.javaScriptEnabled = true
            settings.setSupportZoom(false)
            settings.builtInZoomControls = false
            settings.displayZoomControls = false
            settings.domStorageEnabled = true
            settings.userAgentString = AppHeaderManager.userAgent()
            // restoreState returns null when nothing can be restored, and that falls through to a
            // fresh load just as a missing snapshot does.
            val viewState: WebBackForwardList? = when (val state = formerState) {
                null -> null
                else -> {
                    setBackgroundColor(resources.getColorCompat(android.R.color.transparent))
                    restoreState(state)
                }
            }
            if (viewState == null) {
                // URL priority: a pending deep link, which is consumed, then the remembered
                // currentUrl, then the main page.
                val url = webViewModel.consumeDeepLink() ?: when {
                    currentUrl.isNotEmpty() -> currentUrl
                    else -> webViewLinkManager.mainPageUrl()
                }
                loadUrl(resolveUrl(url), appHeaderManager.headers)
                // The subdomain just used becomes oldDomain, and currentUrl is blanked, so
                // onPageFinished treats the next page as the first one.
                oldDomain = webViewModel.resolveSubdomain()
                currentUrl = ""
            }
        }

        // Scroll direction and position against the page's maximum scroll decide the bottom panel,
        // bottom navigation and checkout button animations. Exceptions thrown here are caught.
        binding.webViewMain.setOnScrollChangeListener(object : ScrollWebView.OnScrollChangeListener {
            override fun onScrollChanged(view: WebView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                try {
                    val maxScrollY = binding.webViewMain.getMaxScrollPosition()
                    val scrolledDown: Boolean
                    // Scroll direction only counts once it moves more than 20px
                    if (scrollY <= oldScrollY + 20 && (scrollY != 0 || maxScrollY != 0)) {
                        if (scrollY >= oldScrollY - 20) {
                            return
                        }
                        scrolledDown = false
                        // Thresholds scale with page height. With maxScrollY 1200, the checkout
                        // button collapses back above 300px and the cart panel returns above
                        // 800px.
                        if (isCheckoutCollapsed && scrollY < maxScrollY / 4) {
                            collapseCheckoutButton()
                            isCheckoutCollapsed = false
                        }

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
                        // Going down past a quarter of the page runs the expand animation once.
                        // For example, scrollY 320 with maxScrollY 1200 crosses the 300px mark.
                        if (!isCheckoutCollapsed && scrollY >= maxScrollY / 4) {
                            expandCheckoutButton()
                            isCheckoutCollapsed = true
                        }

                        if (!isScrolledDown) {
                            fadeOutPanel()
                            hideBottomNavigation()
                        }

                        // Going down past two thirds fades the cart panel out. With maxScrollY
                        // 1200 that happens at scrollY 800.
                        if (!isPanelHidden && scrollY >= maxScrollY * 2 / 3) {
                            fadeOutCartPanel()
                            isPanelHidden = true
                        }
                    }
                    // The direction is stored only after a counted move, so events inside the 20px
                    // band never change it.
                    isScrolledDown = scrolledDown
                } catch (_: Exception) {
                }
            }
        })
    }

    /**
     * Checks the last finished page URL, so cart updates arriving before any page has finished are
     * not shown.
     */
    private fun handleCartState(state: CartState) {
        if (currentUrl.isCheckoutUrl()) {
            updateCheckoutPanel(state.count, state.totalPrice, currentUrl)
        }
    }

    /**
     * Child 2 of the flipper is shown for maintenance, and its buttons reload the page or dial a
     * number.
     */
    internal fun onMaintenanceCalled() {
        with(binding) {
            viewFlipperWebViewFragment.isVisible = true
            viewFlipperWebViewFragment.displayedChild = 2
        }
    }

    /**
     * Child 3 is the no-internet screen, and its retry button reloads the page.
     */
    internal fun onNoInternetCalled() {
        with(binding) {
            viewFlipperWebViewFragment.isVisible = true
            viewFlipperWebViewFragment.displayedChild = 3
        }
    }

    internal fun onQRCalled() {
        webViewModel.onQrCodeClicked()
    }

    internal fun onCatalogCalled() {
        webViewModel.openCatalog()
    }

    /**
     * The WebView is hidden while the view model handles the redirect. The cart popup stays
     * visible only when the target is a checkout page.
     */
    internal fun onRedirectCalled(url: String) {
        binding.webViewMain.isVisible = false
        if (!url.isCheckoutUrl()) {
            binding.viewPanelCartCheckout.popupContainer.isVisible = false
        }
        webViewModel.openRedirect(url)
    }

    internal fun handleIntent(url: String) {
        webViewModel.openIntentUrl(url)
    }

    /**
     * Starts the code-kind check whose result is handled by the codeKindLiveData observer in
     * onBindViewModel.
     */
    internal fun onStartLoad(url: String) {
        webViewModel.checkCodeKind(url)
    }

    internal fun onImageCalled(url: String) {
        webViewModel.openDeepLink(url)
    }

    /**
     * Uri.encode percent-encodes the document URL, so its own query characters stay inside the
     * viewer's url parameter.
     */
    internal fun onDocCalled(url: String) {
        webViewModel.openWebUrl(docsViewerUrl + Uri.encode(url))
    }

    internal fun onSbpCalled(url: String) {
        webViewModel.openSbp(url)
    }

    internal fun handleUrl(deepLinkUrl: Uri) {
        when {
            deepLinkUrl.toString().startsWith("tel:") -> webViewModel.openDial(deepLinkUrl)
            deepLinkUrl.toString() == "mobileapp://login" -> {
                // Remembers the page being viewed, so setupWebView can return to it after the
                // first-launch flow.
                currentUrl = binding.webViewMain.url.orEmpty()
                webViewModel.openFirstLaunch()
            }
            deepLinkUrl.toString() == "mobileapp://scanning" -> webViewModel.openInternalDeepLink()
            // If notifications are already enabled, this link does nothing.
            deepLinkUrl.toString() == "mobileapp://notifications" -> {
                val manager = NotificationManagerCompat.from(requireContext())
                if (!manager.areNotificationsEnabled()) {
                    webViewModel.openNotificationSettings()
                }
            }
            // These are plain prefix and substring tests on the whole URL string, not host
            // comparisons.
            deepLinkUrl.toString().isTelegramUrl() -> webViewModel.openTelegram(deepLinkUrl.toString())
            deepLinkUrl.toString().isWhatsappUrl() -> webViewModel.openWhatsapp(deepLinkUrl.toString())
            deepLinkUrl.toString().isInstagramUrl() -> webViewModel.openInstagram(deepLinkUrl.toString())
            deepLinkUrl.toString().isFacebookUrl() -> webViewModel.openFacebook(deepLinkUrl.toString())
            else -> openExternalUrl(deepLinkUrl.toString())
        }
    }

    private fun String.isCheckoutUrl(): Boolean = checkoutRegex.containsMatchIn(this)

    private fun String.isInstagramUrl(): Boolean = contains("instagram.com")

    private fun String.isFacebookUrl(): Boolean = contains("facebook.com")

    private fun String.isTelegramUrl(): Boolean = startsWith("tg:") ||
        contains("t.me") ||
        contains("telegram.me")

    private fun String.isWhatsappUrl(): Boolean = startsWith("whatsapp:") ||
        contains("wa.me")

    private fun openExternalUrl(url: String) {
        webViewModel.openWebUrl(url)
    }

    /**
     * Forwards to RemoteLog, using this class's simple name as the source. Any argument may be
     * null.
     */
    internal fun log(url: String?, statusCode: Int?, error: String?) {
        RemoteLog.logWebViewError(url, statusCode, javaClass.simpleName, error)
    }

    internal fun onAppsFlyerIntent(intent: Intent) {
        appsFlyerManager.handleIntent(intent)
    }

    private fun resolveUrl(url: String?): String {
        val domain = webViewModel.resolveSubdomain()
        return url?.replace(oldDomain, domain) ?: webViewLinkManager.mainPageUrl().replace("www", domain)
    }

    /**
     * parseResult turns the picker's result code and data into URIs, or null on cancel. The
     * callback is then dropped, so it is answered only once.
     */
    private fun onResult(result: ActivityResult) {
        uploadMessage?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
        uploadMessage = null
    }

    /**
     * The callback is stored only after launch succeeds. On ActivityNotFoundException the error is
     * logged and the previous callback is kept.
     */
    internal fun onImagePickerCalled(takePictureIntentAtPoster: Intent, newUploadMessage: ValueCallback<Array<Uri>>?) {
        try {
            getContent.launch(takePictureIntentAtPoster)
            uploadMessage = newUploadMessage
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }

    /**
     * Shows flipper child 0 and loads the main page as it is.
     */
    private fun showWebViewContent() {
        with(binding) {
            viewFlipperWebViewFragment.isVisible = true
            viewFlipperWebViewFragment.displayedChild = 0
            webViewMain.loadUrl(webViewLinkManager.mainPageUrl(), appHeaderManager.headers)
        }
    }

    /**
     * Stops the refresh spinner and shows the WebView with flipper child 0, the content child.
     */
    private fun showLoadedContent() {
        with(binding) {
            swipeRefreshLayoutMain.isRefreshing = false
            webViewMain.isVisible = true
            viewFlipperWebViewFragment.isVisible = true
            viewFlipperWebViewFragment.displayedChild = 0
        }
    }

    /**
     * Hides every bottom element and records the state, so onResume can hide them again.
     */
    private fun hideBottomPanels() {
        isBottomPanelsHidden = true
        fadeOutPanel()
        hideBottomNavigation()
        fadeOutCartPanel()
        hideCheckoutButton()
    }

    /**
     * Clears the flag first, so onResume stops reapplying the hide.
     */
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
     * Each frame is checked with isAdded, so ticks arriving after the fragment is removed never
     * touch the binding. Runs for 200ms.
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

    /**
     * Grows the button from its cached button size to the panel size, removes the panel padding,
     * fades out the price info and widens the corner radius from radius_16 to radius_30, all over
     * 300ms.
     */
    private fun expandCheckoutButton() {
        if (!isAdded) return

        // The sizes must be cached before the animators read them. On the first call they are
        // still 0 and are measured from the laid-out views.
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

    /**
     * Mirror of expandCheckoutButton using the sizes cached there. The scroll listener calls it
     * only after an expansion, so those sizes are already filled.
     */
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

    /**
     * isGone takes the button out of layout, not just out of sight.
     */
    private fun hideCheckoutButton() {
        binding.viewPanelCartCheckout.checkoutButton.isGone = true
    }

    private fun showCheckoutButton() {
        binding.viewPanelCartCheckout.checkoutButton.isVisible = true
    }

    /**
     * Shrinks the spacer above the panel from margin_88 to margin_12 over 300ms. fadeInPanel
     * reverses it.
     */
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

    /**
     * layoutParams is assigned back to the view, because that setter requests a new layout, which
     * an in-place height change alone does not.
     */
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
                binding.viewPanelCartCheckout.checkoutButton.setWidth(width)
            }
        }
        duration = 300
        start()
    }

    private fun ValueAnimator.animCheckoutButtonHeight() {
        addUpdateListener {
            if (isAdded) {
                val height = it.animatedValue as Int
                binding.viewPanelCartCheckout.checkoutButton.setHeight(height)
            }
        }
        duration = 300
        start()
    }

    private fun ValueAnimator.animCheckoutButtonPanelPadding() {
        addUpdateListener {
            if (isAdded) {
                val padding = it.animatedValue as Int
                binding.viewPanelCartCheckout.cartPanel.setPadding(padding, padding, padding, padding)
            }
        }
        duration = 300
        start()
    }

    private fun ValueAnimator.animCheckoutButtonPanelRadius() {
        addUpdateListener {
            if (isAdded) {
                val radius = it.animatedValue as Float
                binding.viewPanelCartCheckout.cartPopup.setRadius(radius)
            }
        }
        duration = 300
        start()
    }

    /**
     * The square makes the price info fade faster than linear: an animated value of 0.5 gives
     * alpha 0.25.
     */
    private fun ValueAnimator.animCheckoutInfoAlpha() {
        addUpdateListener {
            if (isAdded) {
                val alpha = it.animatedValue as Float
                binding.viewPanelCartCheckout.priceLayout.alpha = alpha * alpha
            }
        }
        duration = 300
        start()
    }

    /**
     * Each size is captured only while it is still 0, so later calls keep the first measured
     * values even after animations change the views.
     */
    private fun cacheViewSizes() {
        if (buttonWidth == 0) buttonWidth = binding.viewPanelCartCheckout.checkoutButton.width
        if (buttonHeight == 0) buttonHeight = binding.viewPanelCartCheckout.checkoutButton.height
        if (panelWidth == 0) panelWidth = binding.viewPanelCartCheckout.cartPanel.width
        if (panelHeight == 0) panelHeight = binding.viewPanelCartCheckout.cartPanel.height
    }

    /**
     * The texts and the click listener are refreshed on every call. Only the popup's visibility
     * depends on the checks.
     */
    private fun updateCheckoutPanel(items: Int, totalPrice: Int, url: String) {
        with(binding.viewPanelCartCheckout) {
            if (!isAdded) return
            // The popup shows only for a non-empty cart with a nonzero total on a checkout URL.
            // For example, 3 items at 0 keeps it hidden.
            val isPanelVisible = items != 0 && totalPrice != 0 && url.isCheckoutUrl()

            popupContainer.isVisible = isPanelVisible

            // The plural form is picked by items, and items also fills the number placeholder.
            val pluralsResources = cartPanel.context?.resources?.getQuantityString(
                R.plurals.search_category_total,
                items,
                items
            )
            productNumber.text = pluralsResources

            val totalPriceString = getString(R.string.price_rub_symbol_template, totalPrice.formatWithSpace())
            currentPrice.text = totalPriceString

            checkoutButton.setOnClickListener {
                onCreateOrderButtonClick(it)
            }
            showCheckoutButton()
        }
    }

    /**
     * Calls the page's global function. The result of the evaluation is ignored.
     */
    private fun onCreateOrderButtonClick(it: View) {
        binding.webViewMain.evaluateJavascript("mobileAppOnCreateOrderButtonClick()") { }
    }

    /**
     * Shows flipper child 1 while the page starts loading.
     */
    internal fun onPageStarted(view: WebView, url: String) {
        with(binding) {
            webViewMain.isVisible = true
            viewFlipperWebViewFragment.isVisible = true
            viewFlipperWebViewFragment.displayedChild = 1
        }
    }

    /**
     * Hides only the WebView. The flipper and error children are left as they are.
     */
    internal fun onPageError(view: WebView, url: String) {
        binding.webViewMain.isVisible = false
    }

    /**
     * Runs in a fixed order: panel refresh, back arrow, toolbar, first-load check, redirect
     * cleanup. currentUrl is written last, so earlier checks still see the previous page's URL.
     */
    internal fun onPageFinished(view: WebView, url: String) {
        if (currentUrl.isNotEmpty()) {
            binding.webViewMain.isVisible = true
        }
        // Waits one second, then reads the shared cart total. It runs only if the fragment is
        // still added, and nothing happens if no cart data has arrived yet.
        lifecycleScope.launch {
            delay(1000)
            if (isAdded) {
                featuredProductsViewModel.cartDataLive.value?.total?.let { total ->
                    updateCheckoutPanel(total.quantity, total.remains, url)
                }
            }
        }
        pageLoaded = true
        // The back arrow shows only when there is somewhere to go back to and the page is not a
        // menu root URL. Both sides are normalised with the current subdomain.
        val canGoBack = view.canGoBack() || findNavController().previousBackStackEntry != null
        val rootUrls = webViewLinkManager.getMenuUrls().map {
            webViewModel.normalizeUrl(it.replace("www", webViewModel.resolveSubdomain()))
        }
        binding.imageViewBack.isVisible = canGoBack && !rootUrls.contains(webViewModel.normalizeUrl(url))
        setupToolbarState(url, navArgs.simpleToolbar)
        binding.appBarLayoutWebView.isVisible = true
        if (currentUrl.isNotEmpty()) {
            showLoadedContent()
        }
        // Clearing history here makes the page loaded after a city change the first entry in the
        // WebView's back list.
        if (url == redirectUrl) {
            view.clearHistory()
            redirectUrl = ""
        }
        currentUrl = url
    }

    private fun setupToolbarState(url: String, isModal: Boolean) {
        with(binding) {
            val state = when {
                // The chat URL gets a titled back toolbarSimple even in modal mode, because it is
                // checked before isModal.
                url == getString(R.string.chat_uri) -> WebViewToolbarState.SIMPLE_BACK
                isModal -> WebViewToolbarState.SIMPLE_CROSS
                else -> WebViewToolbarState.DEFAULT
            }
            // DEFAULT shows the search layout. Both simple states hide it and show toolbarSimple,
            // with the close icon for modal pages or the back icon with the chat title.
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

    /**
     * With a query argument, the search view shows that query, and tapping it goes back instead of
     * opening a new search.
     */
    private fun setupToolbar() {
        with(binding) {
            barcodeScannerImage.setOnClickListener { webViewModel.openInternalDeepLink() }
            if (navArgs.query.isNotEmpty()) {
                searchView.setStub(navArgs.query)
            }
            // Unlike onBackPressed, this never falls through to the activity-level handler.
            imageViewBack.setOnClickListener {
                if (webViewMain.canGoBack()) {
                    webViewMain.goBack()
                } else {
                    webViewModel.goBack()
                }
            }
            searchView.onViewClicked = {
                when {
                    navArgs.query.isNotEmpty() -> webViewModel.goBack()
                    else -> webViewModel.openSearch()
                }
            }
            toolbarSimple.setNavigationOnClickListener { onBackPressed() }
        }
    }

    private fun setupSwipeRefreshLayout() {
        Extensions.applyRefreshColors(binding.swipeRefreshLayoutMain)
    }

    /**
     * Hides the whole flipper, including the error screens, before reloading the current page.
     */
    private fun reloadWebView() {
        binding.viewFlipperWebViewFragment.isVisible = false
        binding.webViewMain.reload()
    }

    /**
     * Bare client set in onDestroyView, so the detached WebView has no callbacks into this
     * fragment.
     */
    private class WebClient : WebViewClient()
}
