/*
 * Collects the app-wide navigation commands in one companion object, where each factory returns a
 * NavDirections naming a global action. Screens that need no inputs get an
 * ActionOnlyNavDirections, which carries only the id and an empty arguments Bundle. The others
 * wrap their values in private data classes that build a new Bundle each time arguments is read,
 * with every value under a fixed string key. Model objects go through a runtime check that picks
 * Parcelable or Serializable storage, while strings and booleans are written directly.
 */
package app.navigation.directions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price
import java.io.Serializable

@Suppress("ClassName", "MagicNumber", "RedundantSuppression")
public class GlobalDirections {
    /**
     * Holds the product for the add-to-cart graph and puts the object itself in the Bundle, cast
     * to whichever interface the check below finds.
     */
    private data class ActionGlobalToAddToCartGraph(
        val shortProduct: ShortProduct
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_to_add_to_cart_graph

        override val arguments: Bundle
            @Suppress("DEPRECATION", "RedundantSuppression")
            get() {
                val result = Bundle()
                // The check tests the declared class, not the instance, so every call takes the
                // same branch. Parcelable is tested first, so a type implementing both interfaces
                // is stored as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(ShortProduct::class.java)) {
                    result.putParcelable("shortProduct", this.shortProduct as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ShortProduct::class.java)) {
                    result.putSerializable("shortProduct", this.shortProduct as Serializable)
                } else {
                    // If ShortProduct implements neither interface, this exception is thrown when
                    // arguments is read, not when addToCartGraph builds the object.
                    throw UnsupportedOperationException(ShortProduct::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionGlobalPersonalPriceDialog(
        val price: ProductV2Price
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_personalPriceDialog

        override val arguments: Bundle
            @Suppress("DEPRECATION", "RedundantSuppression")
            get() {
                val result = Bundle()
                // Uses the same Parcelable-then-Serializable selection as the add-to-cart command,
                // stored under the key price, so the reader must use the getter that matches the
                // chosen branch.
                if (Parcelable::class.java.isAssignableFrom(ProductV2Price::class.java)) {
                    result.putParcelable("price", this.price as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ProductV2Price::class.java)) {
                    result.putSerializable("price", this.price as Serializable)
                } else {
                    throw UnsupportedOperationException(ProductV2Price::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionGlobalSbpFragment(
        val url: String
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_sbpFragment

        override val arguments: Bundle
            @Suppress("DEPRECATION")
            get() {
                val result = Bundle()
                result.putString("url", this.url)
                return result
            }
    }

    /**
     * splashFragment passes both values explicitly, so each command it builds carries a
     * caller-chosen deeplinkUrl and shouldShowVideo.
     */
    private data class ActionGlobalToSplashFragment(
        val deeplinkUrl: String = "",
        val shouldShowVideo: Boolean = true
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_to_splashFragment

        override val arguments: Bundle
            @Suppress("DEPRECATION")
            get() {
                val result = Bundle()
                // An empty deeplinkUrl is still written under its key, so a reader finds an empty
                // string rather than a missing key.
                result.putString("deeplinkUrl", this.deeplinkUrl)
                result.putBoolean("shouldShowVideo", this.shouldShowVideo)
                return result
            }
    }

    private data class ActionGlobalToGeolocationGraph(
        val isFirstLaunch: Boolean = true,
        val needLocationUpdate: Boolean = false
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_to_geolocation_graph

        override val arguments: Bundle
            @Suppress("DEPRECATION")
            get() {
                val result = Bundle()
                // Both flags are always written, so the destination cannot tell a default value
                // from one the caller passed explicitly.
                result.putBoolean("isFirstLaunch", this.isFirstLaunch)
                result.putBoolean("needLocationUpdate", this.needLocationUpdate)
                return result
            }
    }

    private data class ActionGlobalWebDialog(
        val html: String
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_webDialog

        override val arguments: Bundle
            @Suppress("DEPRECATION")
            get() {
                val result = Bundle()
                result.putString("html", this.html)
                return result
            }
    }

    private data class ActionGlobalWebviewGraphNoPopup(
        val query: String = "",
        val simpleToolbar: Boolean = false,
        val showToolbar: Boolean = true
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_webview_graph_no_popup

        override val arguments: Bundle
            @Suppress("DEPRECATION")
            get() {
                val result = Bundle()
                result.putString("query", this.query)
                result.putBoolean("simpleToolbar", this.simpleToolbar)
                result.putBoolean("showToolbar", this.showToolbar)
                return result
            }
    }

    /**
     * Builds its Bundle with apply instead of a named result, with the same effect: one string
     * under url, in a new Bundle on each read.
     */
    private data class ActionGlobalPlain(val url: String) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_plain

        override val arguments: Bundle
            get() = Bundle().apply { putString("url", url) }
    }

    private data class ActionGlobalWebviewGraphPopup(
        val disableOutsideClose: Boolean = false
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_webview_graph_popup

        /**
         * disableOutsideClose is the only key; webviewGraphPopup() called with no argument stores
         * false.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putBoolean("disableOutsideClose", disableOutsideClose) }
    }

    public companion object GlobalActions {
        /** Callers reach these actions as GlobalDirections.actions.x(). */
        public val actions: GlobalActions get() = this

        public fun addToCartGraph(shortProduct: ShortProduct): NavDirections =
                ActionGlobalToAddToCartGraph(shortProduct)

        /**
         * This and the other commands without inputs use ActionOnlyNavDirections, so their
         * destinations receive an empty arguments Bundle.
         */
        public fun catalogGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_global_to_catalog_graph)

        public fun criticalUpdateFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_to_criticalUpdateFragment)

        public fun dashboardGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_global_dashboard_graph)

        public fun debugFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_to_debugFragment)

        /**
         * Both flags are required here, even though the data class declares defaults. For example,
         * geolocationGraph(true, false) stores isFirstLaunch true and needLocationUpdate false.
         */
        public fun geolocationGraph(isFirstLaunch: Boolean, needLocationUpdate: Boolean):
                NavDirections = ActionGlobalToGeolocationGraph(isFirstLaunch,
                                needLocationUpdate)

        public fun personalPriceDialog(price: ProductV2Price): NavDirections =
                ActionGlobalPersonalPriceDialog(price)

        public fun qrGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_global_qr_graph)

        public fun rateDialog(): NavDirections = ActionOnlyNavDirections(R.id.action_global_rate_dialog)

        public fun sbpFragment(url: String): NavDirections = ActionGlobalSbpFragment(url)

        public fun softUpdateFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_to_softUpdateFragment)

        public fun splashFragment(deeplinkUrl: String, shouldShowVideo: Boolean):
                NavDirections = ActionGlobalToSplashFragment(deeplinkUrl, shouldShowVideo)

        public fun vpnFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_vpnFragment)

        public fun webDialog(html: String): NavDirections = ActionGlobalWebDialog(html)

        /**
         * Unlike webviewGraphNoPopup, this command passes no query or toolbar flags, so the
         * destination gets an empty Bundle.
         */
        public fun webviewGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_global_webview_graph)

        /** No graph holds the news and plain-page screens yet, so navigateIfPresent skips these two. */
        public fun newsAction(): NavDirections = ActionOnlyNavDirections(R.id.action_global_news)

        public fun plainAction(url: String): NavDirections =
                ActionGlobalPlain(url)

        public fun webviewGraphPopup(disableOutsideClose: Boolean = false): NavDirections =
                ActionGlobalWebviewGraphPopup(disableOutsideClose)

        /**
         * All three values have defaults: webviewGraphNoPopup() stores query "", simpleToolbar
         * false and showToolbar true, while webviewGraphNoPopup(query = "q") changes only the
         * query.
         */
        public fun webviewGraphNoPopup(
            query: String = "",
            simpleToolbar: Boolean = false,
            showToolbar: Boolean = true
        ): NavDirections = ActionGlobalWebviewGraphNoPopup(query, simpleToolbar, showToolbar)
    }
}
