/*
 * Turns product actions into NavigationCommands that screens can run. One command is an intent
 * that opens the phone dialer. The others navigate to the quick-order screen, the personal-price
 * dialog, the product card graph or the webview graph. ResourcesRepository is used only to supply
 * a fallback phone number.
 */
package app.di.cart

import android.content.Intent
import android.net.Uri
import app.config.ResourcesRepository
import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price

class ProductActionFactory(
    private val resources: ResourcesRepository
) {
    fun dialPhone(phone: String): NavigationCommand = NavigationCommand.IntentCommand(
        intent = Intent(Intent.ACTION_DIAL).apply {
            // A blank phone, such as "" or "  ", is replaced by the phone-number string resource.
            // The number becomes a tel: URI, so ACTION_DIAL opens the dialer with it filled in and
            // does not place the call.
            data = Uri.fromParts(
                "tel",
                phone.ifBlank { resources.getStringWithArgs(R.string.phone_number_ixvaza) },
                null
            )
        }
    )

    fun toShortProductCart(shortProduct: ShortProduct): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(
            destination = AddToCartDirections.toQuickOrder(shortProduct = shortProduct)
        )
    }

    fun toPriceCart(
        price: ProductV2Price
    ): NavigationCommand.NavigateCommand = NavigationCommand.NavigateCommand(
        destination = GlobalDirections.actions.personalPriceDialog(
            price = price
        )
    )

    fun toArticleCart(
        article: String
    ): NavigationCommand.NavigateCommand = NavigationCommand.NavigateCommand(
        destination = AddToCartDirections.toProductCardGraph(
            article = article
        )
    )

    fun toDefaultCart(): NavigationCommand.NavigateCommand = NavigationCommand.NavigateCommand(
        destination = GlobalDirections.actions.webviewGraphNoPopup()
    )
}
