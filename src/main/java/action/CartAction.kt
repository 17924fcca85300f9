package action

import ru.ixvaza.cart.model.CartListingUI

/**
 * What the cart screen's items send to CartViewModel.handleAction. Property names are the ones
 * handleAction reads.
 */
sealed class CartAction {

    data class ItemSelected(val item: CartListingUI.BoxBundle2) : CartAction()

    data class BundleSelected(val bundle: CartListingUI.DiscountBundle2) : CartAction()

    data class BundleAltSelected(val bundle: CartListingUI.DiscountBundle2) : CartAction()

    data class BundleProductSelected(
        val bundle: CartListingUI.DiscountBundle2,
        val product: CartListingUI.Product,
    ) : CartAction()

    data class ProductSelected(val product: CartListingUI.Product) : CartAction()

    data class ProductDetailSelected(val product: CartListingUI.Product) : CartAction()

    data class ProductGiftSelected(val product: CartListingUI.Product) : CartAction()

    data class ProductOptionSelected(val product: CartListingUI.Product) : CartAction()

    data class ProductReviewSelected(val product: CartListingUI.Product) : CartAction()

    data class ProductWarrantySelected(
        val product: CartListingUI.Product,
        val warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty,
    ) : CartAction()

    data class WarrantySelected(
        val warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty,
    ) : CartAction()

    data class RelatedItemSelected(val item: CartListingUI.RelatedItem) : CartAction()

    data class RelatedItemAltSelected(val item: CartListingUI.RelatedItem) : CartAction()

    data class GiftBundleSelected(val bundle: CartListingUI.GiftBundle) : CartAction()

    data class GiftBundleRemoved(val bundle: CartListingUI.GiftBundle) : CartAction()

    data class GiftBundleDetailsOpened(val bundle: CartListingUI.GiftBundle) : CartAction()

    data class GiftBundleProductSelected(
        val bundle: CartListingUI.GiftBundle,
        val product: CartListingUI.Product,
    ) : CartAction()

    data class GiftBundleGiftSelected(
        val bundle: CartListingUI.GiftBundle,
        val gift: CartListingUI.GiftBundle.Gift,
    ) : CartAction()

    data class BundleGiftChosen(
        val bundle: CartListingUI.GiftBundle,
        val gift: CartListingUI.GiftBundle.Gift,
    ) : CartAction()

    data class GiftSelected(val item: CartListingUI.GiftBundle.Gift) : CartAction()

    data class GiftAltSelected(val gift: CartListingUI.GiftBundle.Gift) : CartAction()

    data class GiftDetailSelected(val gift: CartListingUI.GiftBundle.Gift) : CartAction()

    data class GiftWarrantyChosen(
        val gift: CartListingUI.GiftBundle.Gift,
        val warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty,
    ) : CartAction()

    object ExpandUpsale : CartAction()

    object CollapseUpsale : CartAction()
}
