/*
 * Exposes methods that page JavaScript in a WebView can call, and relays each call to a callback
 * given at construction. WebView calls these methods on its own background thread, so every method
 * posts its work to a main-looper Handler with postAtFrontOfQueue; the callbacks then run on the
 * main thread, ahead of messages already queued. JSON payloads are parsed with one shared Gson
 * instance, and parse failures are caught and logged.
 */
package app.web.bridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import logging.Logger
import ru.ixvaza.app.data.model.analytics.AnalyticsEvent
import ru.ixvaza.app.data.model.analytics.DataLayer
import ru.ixvaza.app.data.model.cart.CartUpdate

class JsBridge(
    private val onLogout: () -> Unit,
    private val onLocation: () -> Unit,
    private val onCheckout: (String) -> Unit,
    private val onShareLink: (String) -> Unit,
    private val onAnalytics: (AnalyticsEvent) -> Unit,
    private val onDataLayer: (DataLayer) -> Unit,
    private val onCartUpdated: (Int, Int) -> Unit,
    private val onFavoritesUpdated: (Unit) -> Unit,
    private val onCompareUpdated: (Int) -> Unit,
    private val onSearch: () -> Unit,
    private val onMobileModalOpened: () -> Unit,
    private val onMobileModalClosed: () -> Unit
) {

    /**
     * Bound to the main looper at construction, so the bridge may be created on any thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    @JavascriptInterface
    fun analytics(data: String) {
        // Strip the surrounding quotes and the escaping backslashes from the payload
        val json = data.removeSurrounding("\"").replace("\\", "");

        // Example: a payload of "{\"a\":1}" reaches Gson as {"a":1}.
        handler.postAtFrontOfQueue {
            try {
                val event = gson.fromJson(json, AnalyticsEvent::class.java)

                onAnalytics(event)
            } catch (e: Exception) {
                // Unlike the other handlers, analytics failures go to Crashlytics as well as to
                // the logger.
                FirebaseCrashlytics.getInstance().recordException(e)
                Logger.logError(e)
            }
        }
    }

    @JavascriptInterface
    fun analyticsDataLayer(data: String) {
        handler.postAtFrontOfQueue {
            try {
                val dataLayer: DataLayer = gson.fromJson(data, DataLayer::class.java)
                onDataLayer(dataLayer)
            } catch (e: Exception) {
                // Only logged; the callback is skipped when parsing throws.
                Logger.logError(e)
            }
        }
    }

    @JavascriptInterface
    fun cartUpdated(data: String) {
        // Parsed on the main thread inside a try block; malformed or empty JSON is logged and no
        // callback is made.
        handler.postAtFrontOfQueue {
            try {
                val update: CartUpdate? = gson.fromJson(data, CartUpdate::class.java)
                if (update != null) {
                    onCartUpdated(update.quantity, update.total)
                }
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }
    }

    @JavascriptInterface
    fun checkout(id: String) {
        handler.postAtFrontOfQueue {
            // No parsing or error handling: the id string is passed through as is, and an
            // exception from the callback is not caught here.
            onCheckout(id)
        }
    }

    @JavascriptInterface
    fun compareUpdated(data: String) {
        handler.postAtFrontOfQueue {
            try {
                // Example: "3" calls back with 3, while "3.5" or an empty string throws
                // NumberFormatException, which is logged and skips the callback.
                onCompareUpdated(data.toInt())
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }
    }

    @JavascriptInterface
    fun favoritesUpdated() {
        handler.postAtFrontOfQueue {
            // The callback takes a Unit parameter, so Unit is passed as its only value.
            onFavoritesUpdated(Unit)
        }
    }

    @JavascriptInterface
    fun location() {
        handler.postAtFrontOfQueue {
            onLocation()
        }
    }

    @JavascriptInterface
    fun logout() {
        handler.postAtFrontOfQueue {
            onLogout()
        }
    }

    @JavascriptInterface
    fun nativeSearchSupported() {
        handler.postAtFrontOfQueue {
            onSearch()
        }
    }

    @JavascriptInterface
    fun onMobileModalClosed() {
        handler.postAtFrontOfQueue {
            onMobileModalClosed.invoke()
        }
    }

    @JavascriptInterface
    fun onMobileModalOpened() {
        handler.postAtFrontOfQueue {
            onMobileModalOpened.invoke()
        }
    }

    @JavascriptInterface
    fun onShareLink(url: String) {
        handler.postAtFrontOfQueue {
            onShareLink.invoke(url)
        }
    }
}
