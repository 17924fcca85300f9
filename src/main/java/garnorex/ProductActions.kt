/*
 * Turns product-screen events into NavigationCommand values. Four methods return navigate
 * commands: add-to-cart, personal price dialog, product card and webview graph. dialPhone returns
 * an intent command instead. Only dialPhone uses the injected ResourcesRepository, to resolve the
 * fallback number string.
 */
package garnorex

import android.content.Intent
import android.net.Uri
import app.config.ResourcesRepository
import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price

class ProductActions(private val resourcesRepository: ResourcesRepository) {

    fun fromShortProduct(shortProduct: ShortProduct): NavigationCommand.NavigateCommand =
        NavigationCommand.NavigateCommand(GlobalDirections.actions.addToCartGraph(shortProduct))

    /**
     * Returns the wider NavigationCommand type because the result is an IntentCommand, not a
     * navigate command.
     */
    fun dialPhone(phone: String): NavigationCommand {
        // A blank phone falls back to the default contact number
        val dialPhone = if (phone.isBlank()) {
            resourcesRepository.getStringWithArgs(id = R.string.phone_number_ixvaza)
        } else {
            phone
        }
        // ACTION_DIAL opens the dialer with the number prefilled rather than placing the call.
        // fromParts stores the number as the tel URI's scheme-specific part.
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", dialPhone, null))
        return NavigationCommand.IntentCommand(intent)
    }

    fun fromProductPrice(price: ProductV2Price): NavigationCommand.NavigateCommand =
        NavigationCommand.NavigateCommand(GlobalDirections.actions.personalPriceDialog(price))

    /**
     * Goes through the accessories list's action id, which the navigation controller resolves
     * against the current destination.
     */
    fun fromArticle(article: String): NavigationCommand.NavigateCommand =
        NavigationCommand.NavigateCommand(AccessoriesListFragmentDirections.actionToProductCard(article))

    fun defaultNavigation(): NavigationCommand.NavigateCommand =
        NavigationCommand.NavigateCommand(GlobalDirections.actions.webviewGraphNoPopup())
}
