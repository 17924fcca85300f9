/*
 * Models a navigation step as one sealed type. GiftNavigation performs the cases that name a
 * destination id, while links, outside intents and Custom Tabs are turned into steps by the
 * observer. Chain and Batch hold only Link and NavigateDialog items, so groups never nest, and
 * their items run in list order.
 */
package navigation

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions

/**
 * A navigation step that a ComposeViewModel sends and its fragment performs
 * (ru.ixvaza.compose.utils.observeNavigationCommands).
 */
sealed class GiftSelection {
    /** Navigates to a destination or action id of the graph. */
    data class Navigate(val destination: Int, val args: Bundle? = null) : GiftSelection()

    /**
     * Pops the current screen; several destination classes return it for close and up.
     */
    object Back : GiftSelection()

    /** Navigates by a deep link request of the graph (cart, accessories, innovation center destinations). */
    data class Link(val deepLinkRequest: NavDeepLinkRequest, val navOptions: NavOptions? = null) : GiftSelection()

    /** Navigates to a dialog destination, on top of the current screen. */
    data class NavigateDialog(val destination: Int, val args: Bundle? = null) : GiftSelection()

    /**
     * NavOptions is required here, matching GiftNavigation.navigateWithOptions.
     */
    data class NavigateWithOptions(
        val destination: Int,
        val args: Bundle? = null,
        val options: NavOptions,
    ) : GiftSelection()

    /** Starts an outside activity; fallbackUrl opens in a Custom Tab when none can take it. */
    data class OpenExternal(val intent: Intent, val fallbackUrl: String? = null) : GiftSelection()

    /**
     * Opens the url in a Custom Tab; toolbarColor defaults to white, with isLight true.
     */
    data class CustomTab(
        val url: String,
        val isLight: Boolean = true,
        val toolbarColor: Int = Color.WHITE,
    ) : GiftSelection()

    /** Navigates by each link in list order (stories: a route through the profile to its screen). */
    data class Chain(val items: List<Link>) : GiftSelection()

    /** Opens several dialogs in list order. */
    data class Batch(val items: List<NavigateDialog>) : GiftSelection()
}
