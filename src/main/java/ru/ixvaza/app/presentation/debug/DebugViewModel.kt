/*
 * Presents and edits the debug screen's settings: the list of test servers, flags and version
 * strings read from AppPrefs, and the chosen endpoints. Each value sits in a private
 * MutableLiveData paired with a read-only LiveData that a getter returns. loadServerItems and
 * loadDebugSettings fill those values at once, and applyDebugConfigs writes the screen's choices
 * back through the prefs, endpoint and authorize repositories. The outcome of applying is routed
 * to the applyResult LiveData.
 */
package ru.ixvaza.app.presentation.debug

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.Endpoints
import app.prefs.AppPrefs
import app.core.result.Result2
import ru.ixvaza.app.data.model.debug.ServerItem
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.domain.repository.DashboardRepository
import ru.ixvaza.app.domain.repository.FeedbackRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

/**
 * View model for debug screen.
 */
class DebugViewModel(
    private val endpointRepository: Endpoints,
    private val authorizeRepository: AuthorizeRepository,
    private val preferencesStorage: AppPrefs,
    private val feedbackRepository: FeedbackRepository,
    private val dashboardRepository: DashboardRepository,
) : BaseViewModel() {

    /**
     * Each pair below keeps writes inside this class, while the screen observes only the read-only
     * side returned by the getters at the end.
     */
    private val debugEnabledMutable: MutableLiveData<Boolean> = MutableLiveData()
    private val debugEnabled: LiveData<Boolean> = debugEnabledMutable

    private val mockEnabledMutable: MutableLiveData<Boolean> = MutableLiveData()
    private val mockEnabled: LiveData<Boolean> = mockEnabledMutable

    private val bypassAuthMutable: MutableLiveData<Boolean> = MutableLiveData()
    private val bypassAuth: LiveData<Boolean> = bypassAuthMutable

    private val loggingEnabledMutable: MutableLiveData<Boolean> = MutableLiveData()
    private val loggingEnabled: LiveData<Boolean> = loggingEnabledMutable

    private val endpointUrlMutable: MutableLiveData<String> = MutableLiveData()
    private val endpointUrl: LiveData<String> = endpointUrlMutable

    private val appVersionOverrideMutable: MutableLiveData<String> = MutableLiveData()
    private val appVersionOverride: LiveData<String> = appVersionOverrideMutable

    private val applyResultMutable: MutableLiveData<Result2<Unit>> = MutableLiveData()
    private val applyResult: LiveData<Result2<Unit>> = applyResultMutable

    private val serverItemsMutable: MutableLiveData<List<ServerItem>> = MutableLiveData()
    private val serverItems: LiveData<List<ServerItem>> = serverItemsMutable

    /**
     * Fetch server items.
     */
    fun loadServerItems() {
        // Assigning through value rather than postValue means this must run on the main thread, as
        // LiveData requires.
        serverItemsMutable.value = endpointRepository.getServerItems()
    }

    /** Load debug settings. */
    fun loadDebugSettings() {
        // The sources go by the code, not the field names: debugEnabled comes from
        // isRemoteConfigOverriden, mockEnabled from logs-enabled, bypassAuth from push-enabled,
        // loggingEnabled from hello-screen, appVersionOverride from the critical update version
        // and endpointUrl from the update version.
        debugEnabledMutable.value = preferencesStorage.isRemoteConfigOverriden()
        mockEnabledMutable.value = preferencesStorage.getLocalConfigLogsEnabled()
        bypassAuthMutable.value = preferencesStorage.getLocalConfigPushEnabled()
        loggingEnabledMutable.value = preferencesStorage.getLocalConfigHelloScreen()
        appVersionOverrideMutable.value = preferencesStorage.getLocalConfigCriticalUpdateVersion()
        endpointUrlMutable.value = preferencesStorage.getLocalConfigUpdateVersion()
    }

    /*
    Resets user rating history.
     */
    fun sendFeedback() {
        feedbackRepository.clearRateTimestamps()
    }

    /**
     * Delegates to buildServerItem on each call instead of searching the list already held in
     * serverItems.
     */
    fun findServerItem(suffix: String): ServerItem {
        return endpointRepository.buildServerItem(suffix)
    }

    fun applyDebugConfigs(
        endpoint: String,
        apiEndpoint: String,
        apolloEndpoint: String,
        overrideRemoteConfig: Boolean,
        logsEnabled: Boolean,
        pushEnabled: Boolean,
        helloScreen: Boolean,
        criticalVersion: Boolean,
        softUpdateVersion: String,
        hardUpdateVersion: String,
    ) {
        // The block runs through launchLoadData with applyResultMutable as its target and
        // withIncrementLoader set to false.
        launchLoadData(applyResultMutable, withIncrementLoader = false) {
            preferencesStorage.setRemoteConfigOverriden(overrideRemoteConfig)
            // The override flag is always stored, but the other flags and version strings reach
            // authorizeRepository only when it is true; with false they are ignored.
            if (overrideRemoteConfig) {
                authorizeRepository.applyDebugConfigs(
                    overrideRemoteConfig,
                    logsEnabled,
                    pushEnabled,
                    helloScreen,
                    criticalVersion,
                    softUpdateVersion,
                    hardUpdateVersion,
                )
            }
            // This is read before setEndpoint so it compares against the previous value; for
            // example, a stored "a" and a new "a" give false, and a new "b" gives true.
            val endpointChanged = endpoint != endpointRepository.getEndpoint()
            endpointRepository.setEndpoint(endpoint)
            endpointRepository.setApiEndpoint(apiEndpoint)
            endpointRepository.setApolloEndpoint(apolloEndpoint)
            authorizeRepository.notifyEndpointChanged(endpointChanged)
        }
    }

    /**
     * Reads getSavedEndpoint, a different call from the getEndpoint used when applying.
     */
    fun getCurrentEndpoint(): String {
        return endpointRepository.getSavedEndpoint()
    }

    fun getServerItems(): LiveData<List<ServerItem>> {
        return serverItems
    }

    fun getDebugEnabled(): LiveData<Boolean> {
        return debugEnabled
    }

    fun getLoggingEnabled(): LiveData<Boolean> {
        return loggingEnabled
    }

    fun getAppVersionOverride(): LiveData<String> {
        return appVersionOverride
    }

    fun getMockEnabled(): LiveData<Boolean> {
        return mockEnabled
    }

    fun getBypassAuth(): LiveData<Boolean> {
        return bypassAuth
    }

    fun getEndpointUrl(): LiveData<String> {
        return endpointUrl
    }

    fun getApplyResult(): LiveData<Result2<Unit>> {
        return applyResult
    }
}
