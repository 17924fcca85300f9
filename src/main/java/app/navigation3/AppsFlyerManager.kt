/*
 * Wraps the AppsFlyer SDK for attribution, deep links, push data and event logging. init
 * configures the host, initialises with the key from resources and an attribution listener that
 * only writes to the log, sets the customer id, then starts the SDK. All event paths, whether
 * screen events, model events or raw maps, go through logEventRaw, which adds a timestamp before
 * calling the SDK. Deep links arrive through handleIntent and through the callback registered in
 * subscribeDeepLink.
 */
package app.navigation3

import analytics.events.AppsFlyerEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.config.BuildVariant
import app.config.ResourcesRepository
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult
import java.text.SimpleDateFormat
import java.util.Locale
import logging.Logger
import ru.ixvaza.app.domain.repository.AuthorizeRepository

class AppsFlyerManager(
    private val context: Context,
    private val appInfoRepository: BuildVariant,
    private val authorizeRepository: AuthorizeRepository,
    private val resourcesRepository: ResourcesRepository
) {
    private val appsFlyer = AppsFlyerLib.getInstance()

    fun init() {
        val conversionListener = AppsFlyerListener()
        appsFlyer.setHost("", APPSFLYER_HOST)
        appsFlyer.init(resourcesRepository.getAppsFlyerKey(), conversionListener, context)
        // Runs before start, so any customer id is already set when the SDK starts.
        setUserId()
        appsFlyer.start(context)
        appsFlyer.setDebugLog(appInfoRepository.isDebug)
    }

    fun isOneLinkUri(deeplinkData: Uri?): Boolean {
        // Plain substring match on the whole URI string, so the host text anywhere in the URI
        // counts; a null URI gives false.
        if (deeplinkData?.toString()?.contains(ONE_LINK_HOST) == true) {
            return true
        }
        return false
    }

    /** A new push token, for AppsFlyer's uninstall measurement. */
    fun updateToken(token: String) {
        // Passes the push token to the SDK as its uninstall-tracking token.
        appsFlyer.updateServerUninstallToken(context, token)
    }

    fun handleIntent(intent: Intent?) {
        // A null intent is ignored.
        intent?.let {
            appsFlyer.performOnDeepLinking(it, context)
        }
    }

    fun logScreenEvent(event: MenuItemInfo) {
        // A parameter is attached only when both title and value are present; otherwise the event
        // is sent with an empty map.
        if(event.dataValue != null && event.dataTitle != null) {
            logEventRaw(event.name, mapOf(event.dataTitle to event.dataValue))
        }
        else {
            logEventRaw(event.name, emptyMap())
        }
    }

    fun logEventWithParams(name: String, params: Map<String, Any?>) {
        logEventRaw(name, params)
    }

    fun logEventRaw(
        paramName: String,
        paramMap: Map<String, Any?>
    ) {
        // The caller's map is copied rather than modified; af_timestamp is put after putAll, so it
        // replaces any af_timestamp the caller passed.
        val mutableParamMap = mutableMapOf<String, Any?>().apply {
            putAll(paramMap)
            put(
                "af_timestamp",
                timestamp()
            )
        }

        appsFlyer.logEvent(
            context,
            paramName,
            mutableParamMap
        )
    }

    fun logModelEvent(event: AppsFlyerEvent) {
        logEventRaw(event.eventName, event.params)
    }



    fun sendPushData(activity: Activity) {
        appsFlyer.sendPushNotificationData(activity)
    }

    fun setUserId(userId: String? = null) {
        var userIdFinal = userId
        if (userIdFinal == null) {
            if (!authorizeRepository.hasToken()) {
                return
            }
            userIdFinal = authorizeRepository.mindboxIdOrMinusOne().toString()
        }
        appsFlyer.setCustomerUserId(
            userIdFinal
        )
    }

    fun subscribeDeepLink(onDeeplinkReceived: (String) -> Unit){
        appsFlyer.subscribeForDeepLink { deepLinkResult ->
            if(deepLinkResult.status == DeepLinkResult.Status.FOUND){
                deepLinkResult.deepLink.deepLinkValue?.let(onDeeplinkReceived)
            } else {
                deepLinkResult.toString()
            }
        }
    }

    /**
     * Same SDK call as updateToken.
     */
    fun updateUninstallToken(token: String) {
        appsFlyer.updateServerUninstallToken(context, token)
    }

    /**
     * Attribution callbacks that only write to the log: success data one entry per line, failures
     * at error level.
     */
    class AppsFlyerListener : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any?>?) {
            conversionData?.let {
                it.forEach { entry ->
                    Logger.debug("conversion_attribute:  ${entry.key} = ${entry.value}")
                }
            }
        }

        override fun onConversionDataFail(errorMessage: String?) {
            Logger.error("error onAttributionFailure :  $errorMessage")
        }

        override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
            attributionData?.let {
                it.forEach { entry ->
                    Logger.log("onAppOpen_attribute: ${entry.key} = ${entry.value}")
                }
            }
        }

        override fun onAttributionFailure(errorMessage: String?) {
            Logger.error("error onAttributionFailure :  $errorMessage")
        }
    }

    companion object {
        private val APPSFLYER_HOST = "appsflyersdk.com"
        private const val ONE_LINK_HOST = "examplecorp.onelink.example"

        /**
         * Local time with milliseconds and an RFC 822 zone offset such as +0300; the instance is
         * shared by every timestamp() call.
         */
        private val APPS_FLYER_TIME_STAMP_FORMAT = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            Locale("Ru")
        )

        private fun timestamp(): String {
            val millis = System.currentTimeMillis()
            return APPS_FLYER_TIME_STAMP_FORMAT.format(millis)
        }
    }
}
