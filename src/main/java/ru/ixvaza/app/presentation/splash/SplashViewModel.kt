/*
 * Decides where the splash screen goes next. A deep link URI wins; otherwise a start mode is
 * derived from the onboarding and saved address state, and it picks the registration, city
 * suggestion or dashboard destination. Several navigations go through afterReady, which holds the
 * latest action in pendingNavigation until proceedPending sets ready, so the screen must call
 * proceedPending once it can navigate. deepLinkHandled keeps a link from being handled twice and
 * stops the start-mode check once a link was taken. When a link URI is stored, checkStartMode
 * loads its code kind into codeKind instead of navigating.
 */
package ru.ixvaza.app.presentation.splash

import app.navigation3.AnalyticsManager
import app.navigation3.AppsFlyerManager
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import navigation.SignalLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.Destinations
import app.config.ResourcesRepository
import app.core.result.Result2 as Result
import ru.ixvaza.app.data.model.greeting.GreetingData
import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.domain.repository.DashboardRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class SplashViewModel(
    private val authorizeRepository: AuthorizeRepository,
    private val dashboardRepository: DashboardRepository,
    private val destinations: Destinations,
    private val deepLinkManager: DeepLinkManager,
    private val appsFlyerManager: AppsFlyerManager,
    private val analyticsManager: AnalyticsManager,
    private val resourcesRepository: ResourcesRepository,
) : BaseViewModel() {

    /**
     * Set true after a deep link is navigated to or once checkStartMode runs, so later
     * handleDeepLink calls do nothing.
     */
    private val deepLinkHandled = MutableLiveData<Boolean>(false)
    /**
     * String form of the handled deep link, read by checkStartMode and openWebView; it stays null
     * while no link has arrived.
     */
    private val deepLinkUri = MutableLiveData<String>()
    // Navigation deferred until proceedPending() marks the screen as ready
    private var pendingNavigation: () -> Unit = { }
    private val mutableCodeKind = SignalLiveData<Result<CodeKindWrapper>>()
    val codeKind: LiveData<Result<CodeKindWrapper>> = mutableCodeKind
    private val mutableGreeting = MutableLiveData<GreetingData>()
    val greeting: LiveData<GreetingData> = mutableGreeting
    private val mutableNavigation = SignalLiveData<Result<Unit>>()
    val navigationSignal: LiveData<Result<Unit>> = mutableNavigation
    /**
     * Only proceedPending sets this, and nothing resets it to false.
     */
    private val ready = MutableLiveData<Boolean>(false)

    init {
        appsFlyerManager.init()
        analyticsManager.init()
    }

    /**
     * Onboarding is checked first, so a user who still needs onboarding gets REGISTRATION even
     * when no address is saved.
     */
    private fun getStartMode(): StartMode = when {
        authorizeRepository.isOnboardingRequired() -> StartMode.REGISTRATION
        authorizeRepository.martAddressInfo == null -> StartMode.CITY_SUGGEST
        else -> StartMode.MAIN
    }

    /**
     * Only one action is kept, so a second call before ready replaces the earlier action instead
     * of queueing it.
     */
    private fun afterReady(action: () -> Unit) {
        if (ready.value == true) {
            action()
        } else {
            pendingNavigation = action
        }
    }

    /**
     * A null URI falls back to the start-mode check unless a link was already handled. A non-null
     * URI navigates right away without waiting for ready, and only the first one is used.
     */
    fun handleDeepLink(uri: Uri?) {
        if (uri == null) {
            if (deepLinkHandled.value != true) checkStartMode()
            return
        }

        if (deepLinkHandled.value == true) return

        deepLinkUri.value = uri.toString()
        navigate(destinations.resolveUri(uri))
        deepLinkHandled.value = true
    }

    fun openDashboard() {
        afterReady {
            navigate(destinations.dashboard())
        }
    }

    fun openPage(url: String) {
        navigate(destinations.page(url))
    }

    fun openScreen(url: String) {
        navigate(destinations.screen(url))
    }

    fun openMain() {
        navigate(destinations.main())
    }

    fun openProduct(article: String) {
        afterReady {
            navigate(destinations.product(article))
        }
    }

    fun openExternalUrl(url: String) {
        navigate(destinations.externalUrl(url))
    }

    /**
     * The stored URI string is applied before navigating and is null when no deep link was
     * handled.
     */
    fun openWebView() {
        deepLinkManager.applyLink(deepLinkUri.value)
        afterReady {
            navigate(destinations.webView())
        }
    }

    /**
     * Sets LiveData with setValue, so it must be called on the main thread.
     */
    fun proceedPending() {
        ready.value = true
        pendingNavigation.invoke()
    }

    /**
     * An empty string counts as no link, so "" becomes null and leads to the start-mode check.
     */
    fun checkInnerDeeplink(pushDeepLink: String) {
        viewModelScope.launch {
            val uri = pushDeepLink.takeIf { it.isNotEmpty() }?.let {
                Uri.parse(it)
            }
            handleDeepLink(uri)
        }
    }

    fun checkStartMode() {
        viewModelScope.launch {
            // Marked first, so a deep link arriving afterwards through handleDeepLink is ignored.
            deepLinkHandled.value = true

            if (deepLinkUri.value.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    when (getStartMode()) {
                        StartMode.MAIN -> {
                            openDashboard()
                        }

                        StartMode.CITY_SUGGEST -> {
                            afterReady {
                                navigate(destinations.citySuggest(startup = true))
                            }
                        }

                        StartMode.REGISTRATION -> {
                            afterReady {
                                navigate(destinations.registration(startup = true))
                            }
                        }
                    }
                }
            } else {
                // This branch runs only when a link was stored before checkStartMode was called
                // directly, for example from the screen.
                mutableCodeKind.launchLoadData {
                    dashboardRepository.getCodeKind(deepLinkUri.value.orEmpty())
                }
            }
        }
    }

    /**
     * The greeting is set synchronously, while the navigation signal's load block only waits 5000
     * ms.
     */
    fun extractData() {
        mutableGreeting.value = GreetingData(
            resourcesRepository.dayPart,
            authorizeRepository.userNameOrDefault(),
        )

        mutableNavigation.launchLoadData { delay(5000) }
    }

    companion object
}
