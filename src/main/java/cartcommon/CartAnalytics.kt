/*
 * Turns each cart event into one debug line through d and has no other effect; the methods share
 * no state and can be called in any order.
 */
package cartcommon

import logging.d
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.repo.cart.data.CartDataFull

/**
 * The cart screen's analytics events (CartViewModel's calls); here they are written to the log.
 */
class CartAnalytics {

    /**
     * Logs only the item count, not the items themselves.
     */
    fun setCartData(data: CartDataFull) = d("cart: opened with ${data.cartItems.size} items")

    fun trackProceed() = d("cart: proceed to checkout")

    fun trackBoxBundleRemoved(bundle: CartListingUI.BoxBundle) = d("cart: box bundle ${bundle.bundleId} removed")

    fun trackDiscountBundleRemoved(bundle: CartListingUI.DiscountBundle) = d("cart: discount bundle ${bundle.bundleId} removed")

    fun trackBundleDeleted(bundle: CartListingUI.GiftBundle) = d("cart: gift bundle ${bundle.bundleId} deleted")

    fun trackProductDeleted(product: CartListingUI.Product) = d("cart: product ${product.article} deleted")

    fun trackRelatedItemDeleted(item: CartListingUI.RelatedItem) = d("cart: related item ${item.article} deleted")

    fun trackLoyaltyProgramClicked() = d("cart: loyalty program clicked")

    fun trackWarranty(warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) =
        d("cart: warranty ${warranty.article} added")

    /**
     * Prints item through its toString, so the line shows however that CartListingUI row renders
     * itself.
     */
    fun trackQuantityChange(item: CartListingUI, quantity: Int) = d("cart: quantity of $item set to $quantity")

    fun partnerProgramActiveClick() = d("cart: active partner program clicked")

    /**
     * The only event that logs a name supplied by the caller rather than a field of a row.
     */
    fun partnerProgramClick(name: String) = d("cart: partner program $name clicked")
}
