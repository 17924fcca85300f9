/*
 * Backs a web-view screen. It turns link requests coming from the page into navigation commands,
 * mostly built by ExternalLinkResolver, and sends page events (cart totals, modal open and close,
 * refresh, close, activity results) to the screen through LiveData. Analytics go to both
 * AppsFlyerManager and AnalyticsManager. The only state that changes is isCodeKindDisabled:
 * stopCodeKindCheck sets it and checkCodeKind then does nothing until enableCodeKindCheck clears
 * it. performLogout must clear cookies before it refreshes the access token and the public user
 * id.
 */
package ru.ixvaza.app.presentation.webview

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.Endpoints
import app.core.result.CookieStore
import app.core.result.Result2
import app.extensions.getAfEventName
import app.extensions.getGaEventName
import app.extensions.toAfParams
import app.extensions.toBundle
import app.links.ActivityResultData
import app.links.ExternalLinkResolver
import app.navigation.directions.GlobalDirections
import navigation.NavigationCommand
import navigation.SignalLiveData
import app.navigation3.AnalyticsManager
import app.navigation3.AppsFlyerManager
import app.navigation3.MenuItemInfo
import app.prefs.AppPrefs
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.ixvaza.app.data.model.analytics.AnalyticsEvent
import ru.ixvaza.app.data.model.analytics.DataLayer
import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.app.data.model.packages.ApplicationPackages
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.domain.repository.CartRepository
import ru.ixvaza.app.domain.repository.DashboardRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel
import webview.CartState

class WebViewViewModel(
    private val destinations: ExternalLinkResolver,
    private val preferencesStorage: AppPrefs,
    private val webCookieJar: CookieStore,
    private val deepLinkManager: DeepLinkManager,
    private val authorizeRepository: AuthorizeRepository,
    private val endpointRepository: Endpoints,
    private val dashboardRepository: DashboardRepository,
    private val cartRepository: CartRepository,
    private val analyticsManager: AnalyticsManager,
    private val appsFlyerManager: AppsFlyerManager
) : BaseViewModel() {

    /**
     * Gates checkCodeKind: true from stopCodeKindCheck until the next enableCodeKindCheck, and
     * false on a new instance.
     */
    private var isCodeKindDisabled: Boolean = false

    private var codeKindJob: Job? = null

    fun getEndpoint(): String {
        return endpointRepository.provideEndpoint()
    }

    private val userIdSignal: SignalLiveData<Int> = SignalLiveData()
    val userIdLiveData: LiveData<Int> = userIdSignal

    private val linkSignal: SignalLiveData<Result2<String>> = SignalLiveData()
    val linkLiveData: LiveData<Result2<String>> = linkSignal

    private val codeKindSignal: SignalLiveData<Result2<CodeKindWrapper?>> = SignalLiveData()
    val codeKindLiveData: LiveData<Result2<CodeKindWrapper?>> = codeKindSignal

    private val refreshEvent: MutableLiveData<Unit> = MutableLiveData()
    val refreshLiveData: LiveData<Unit> = refreshEvent

    private val closeEvent: MutableLiveData<Unit> = MutableLiveData()
    val closeLiveData: LiveData<Unit> = closeEvent

    private val activityResult: MutableLiveData<ActivityResultData> = MutableLiveData()
    val activityResultLiveData: LiveData<ActivityResultData> = activityResult

    fun enableCodeKindCheck() {
        isCodeKindDisabled = false
    }

    fun stopCodeKindCheck() {
        codeKindJob?.cancel()
        isCodeKindDisabled = true
        // Emits an empty success so observers of codeKindLiveData get an explicit "no code kind"
        // result after the check is stopped.
        codeKindSignal.value = Result2.success(null)
    }

    fun consumeDeepLink(): String? {
        return deepLinkManager.consumeLink()
    }

    /**
     * Packs both codes into one ActivityResultData; as a MutableLiveData value it stays held, so
     * an observer attached later still receives the latest pair.
     */
    fun postActivityResult(requestCode: Int, resultCode: Int) {
        activityResult.value = ActivityResultData(
            requestCode = requestCode,
            resultCode = resultCode
        )
    }

    fun close() {
        closeEvent.value = Unit
    }

    fun refresh() {
        refreshEvent.value = Unit
    }

    fun disableAuthorizeRequired() {
        authorizeRepository.setFirstAppLaunch(false)
    }

    /**
     * One DataLayer feeds both trackers: AppsFlyer gets its own event name and parameter map, and
     * AnalyticsManager gets its event name with the data converted to a Bundle.
     */
    fun trackEvent(data: DataLayer) {
        appsFlyerManager.logEventWithParams(data.getAfEventName(), data.toAfParams())
        analyticsManager.logEvent(data.getGaEventName(), data.toBundle())
    }

    /**
     * The menu item's name, title and value go to AnalyticsManager, and the whole item is passed
     * to AppsFlyer as a screen event.
     */
    fun trackMenuItemClick(event: MenuItemInfo) {
        analyticsManager.logEventParam(event.name, event.dataTitle, event.dataValue)
        appsFlyerManager.logScreenEvent(event)
    }

    fun trackAnalyticsEvent(event: AnalyticsEvent) {
        analyticsManager.logAnalyticsEvent(event)
    }

    fun openInternalDeepLink() {
        navigate(destinations.createInternalDeepLink())
    }

    fun openMainScreen() {
        navigate(destinations.createMainScreenLink())
    }

    fun openDefault() {
        navigate(destinations.createDefaultLink())
    }

    fun openPlaceholder() {
        navigate(destinations.createPlaceholderLink())
    }

    fun openDial(uri: Uri) {
        navigate(destinations.createDialLink(uri))
    }

    fun openWebUrl(url: String) {
        navigate(destinations.createWebUrlLink(url))
    }

    fun openMobile(url: String) {
        navigate(destinations.createMobileLink(url))
    }

    fun openDeepLink(url: String) {
        navigate(destinations.createDeepLink(url))
    }

    fun openInstagram(url: String) {
        navigate(destinations.resolveApplicationPackage(ApplicationPackages.INSTAGRAM, url))
    }

    fun openIntentUrl(url: String) {
        navigate(destinations.resolveIntentUrl(url))
    }

    fun openWebView(url: String) {
        navigate(destinations.createWebViewLink(url))
    }

    fun openNotificationSettings() {
        navigate(destinations.createNotificationSettingsLink())
    }

    fun openArticle(entityId: String) {
        navigate(destinations.createArticleLink(entityId))
    }

    fun openNews() {
        navigate(destinations.createNewsLink())
    }

    fun openShare(link: String) {
        navigate(destinations.createShareLink(link))
    }

    /**
     * Waits one second in viewModelScope before navigating; the coroutine is cancelled with the
     * ViewModel, so a redirect asked for just before the screen is cleared is dropped.
     */
    fun openRedirect(url: String) {
        run {
            viewModelScope.launch {
                delay(1000)
                navigate(destinations.createUrlLink(url = url))
            }
        }
    }

    fun openFirstLaunch() {
        navigate(destinations.createFirstLaunchLink())
    }

    fun openPlain(url: String) {
        navigate(destinations.createPlainLink(url))
    }

    fun openSearch() {
        navigate(destinations.createSearchLink())
    }

    fun openTelegram(url: String) {
        navigate(destinations.resolveApplicationPackage(ApplicationPackages.TELEGRAM, url))
    }

    fun openWhatsapp(url: String) {
        navigate(destinations.resolveApplicationPackage(ApplicationPackages.WHATSAPP, url))
    }

    /**
     * Runs in a fixed order: publish the user id if still authorized, clear web cookies, then
     * refresh the token and fetch the public user id inside launchLoadData, whose outcome goes to
     * linkLiveData.
     */
    fun performLogout() {
        if (authorizeRepository.isAuthorized()) {
            // Read before the token update below, while the isAuthorized check above still
            // describes the current session.
            userIdSignal.value = authorizeRepository.mindboxIdOrMinusOne()
        }
        webCookieJar.clearCookies()
        linkSignal.launchLoadData {
            val result = authorizeRepository.updateAccessToken()
            // Called only for its side effect; its return value is discarded.
            cartRepository.getPublicUserId()
            // Результатом загрузки остаётся ответ первого запроса
            result
        }
    }

    /**
     * Возвращает сохранённый поддомен пользователя или www,
     * если поддомен не задан или окружение не стабильное
     * */

    fun resolveSubdomain(): String {
        // The subdomain of the saved location wins; subdomainModel is used only when the location
        // or its subdomain is null. For example, a saved "msk" gives "msk" on a stable endpoint
        // but "www" on any other, and blank values also give "www".
        val subdomain: String? = preferencesStorage.userSavedLocation?.subdomain
            ?: preferencesStorage.subdomainModel?.subdomain

        // В тестовом окружении используем www вместо поддомена
        return if (subdomain.isNullOrBlank() || !endpointRepository.isStable()) {
            "www"
        } else {
            subdomain
        }
    }

    /**
     * Strips the host prefix so URLs compare the same way in every environment; the exact result
     * depends on whether the endpoint is stable.
     */
    fun normalizeUrl(url: String): String {
        var normalizedUrl = url

        if (endpointRepository.isStable()) {
            if (normalizedUrl.indexOf(endpointRepository.stableDomain) != -1) {
                val stableIndex = normalizedUrl.indexOf(endpointRepository.stableDomain)
                normalizedUrl = normalizedUrl.substring(stableIndex)
            }
        } else {
            normalizedUrl = normalizedUrl
                // Удаляем поддомен
                .replace(
                    oldValue = resolveSubdomain(),
                    newValue = "",
                )
                // Удаляем www
                .replace(
                    oldValue = "www",
                    newValue = "",
                )
        }

        return normalizedUrl
    }

    fun checkCodeKind(
        url: String,
    ) {
        // Each enabled call starts a fresh load through launchLoadData, and its result goes to
        // codeKindLiveData.
        if (!isCodeKindDisabled) {
            codeKindSignal.launchLoadData {
                dashboardRepository.getCodeKind(url = url)
            }
        }
    }

    /**
     * Holds the last cart count and total reported by the page, so a re-created view can restore
     * the cart badge.
     */
    private val cartStateEvent: MutableLiveData<CartState> = MutableLiveData()
    val cartState: LiveData<CartState> = cartStateEvent

    private val hideBottomPanelsSignal: SignalLiveData<Unit> = SignalLiveData()
    val hideBottomPanelsEvent: LiveData<Unit> = hideBottomPanelsSignal

    private val showBottomPanelsSignal: SignalLiveData<Unit> = SignalLiveData()
    val showBottomPanelsEvent: LiveData<Unit> = showBottomPanelsSignal

    /**
     * Both numbers are stored as given in a new CartState; every call replaces the previous value.
     */
    fun updateCart(count: Int, totalPrice: Int) {
        cartStateEvent.value = CartState(count, totalPrice)
    }

    /**
     * Hiding and showing use separate signals, so the screen reacts to each transition on its own
     * instead of reading one shared flag.
     */
    fun onMobileModalOpened() {
        hideBottomPanelsSignal.value = Unit
    }

    fun onMobileModalClosed() {
        showBottomPanelsSignal.value = Unit
    }

    fun openFacebook(url: String) {
        navigate(destinations.resolveApplicationPackage(ApplicationPackages.FACEBOOK, url))
    }

    /**
     * Unlike the resolver-based openers above, these three navigate straight to graphs in
     * GlobalDirections; openSbp passes the URL as the destination argument.
     */
    fun onQrCodeClicked() {
        navigate(NavigationCommand.NavigateCommand(GlobalDirections.qrGraph()))
    }

    fun openCatalog() {
        navigate(NavigationCommand.NavigateCommand(GlobalDirections.catalogGraph()))
    }

    fun openSbp(url: String) {
        navigate(NavigationCommand.NavigateCommand(GlobalDirections.sbpFragment(url)))
    }

    companion object
}
