/*
 * Three destination ids: badge description, personal price dialog and add to cart.
 */
package routes

import ru.ixvaza.app.R

/** The sheets the sold product card opens by destination id (SoldProductCardDestinations). */
object ProfileDestination {
    val LabelDescription: Int = R.id.badgeDescriptionFragment
    val Price: Int = R.id.personalPriceDialog
    val AddToCart: Int = R.id.addToCartFragment
}
