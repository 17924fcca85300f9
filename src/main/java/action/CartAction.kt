/*
 * Each tap, text change or screen signal of the cart is one subtype. Data subtypes carry the
 * listing item or value the handler needs, and objects carry nothing. Because the class is sealed,
 * a when without else must name every subtype, so a new one forces the handler to handle it.
 */
package action

import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.repo.cart.data.CartBanner
import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgram

/**
 * What the cart screen's items send to CartViewModel.handleAction. Property names are the ones
 * handleAction reads.
 */
sealed class CartAction {

    /**
     * Carries the whole box bundle rather than an id, so the handler reads the row as it was when
     * tapped.
     */
    data class ItemSelected(val item: CartListingUI.BoxBundle) : CartAction()

    /**
     * This and BundleAltSelected carry the same payload; only the subtype says which of the two
     * taps it was.
     */
    data class BundleSelected(val bundle: CartListingUI.DiscountBundle) : CartAction()

    data class BundleAltSelected(val bundle: CartListingUI.DiscountBundle) : CartAction()

    /**
     * Carries a product together with the bundle it was tapped in.
     */
    data class BundleProductSelected(
        val bundle: CartListingUI.DiscountBundle,
        val product: CartListingUI.Product,
    ) : CartAction()

    /**
     * This and the next four actions carry only the product line; the subtype alone names the part
     * of the row.
     */
    data class ProductSelected(val product: CartListingUI.Product) : CartAction()

    data class ProductDetailSelected(val product: CartListingUI.Product) : CartAction()

    data class ProductGiftSelected(val product: CartListingUI.Product) : CartAction()

    data class ProductOptionSelected(val product: CartListingUI.Product) : CartAction()

    data class ProductReviewSelected(val product: CartListingUI.Product) : CartAction()

    /**
     * Carries the warranty with its product, while WarrantySelected carries the warranty alone.
     */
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

    /**
     * GiftBundleGiftSelected and BundleGiftChosen have the same two fields and differ only by
     * subtype.
     */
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

    /**
     * Its property is named item, while the other gift actions name theirs gift.
     */
    data class GiftSelected(val item: CartListingUI.GiftBundle.Gift) : CartAction()

    data class GiftAltSelected(val gift: CartListingUI.GiftBundle.Gift) : CartAction()

    data class GiftDetailSelected(val gift: CartListingUI.GiftBundle.Gift) : CartAction()

    /**
     * GiftWarrantyChosen and GiftWarrantyAdded carry the same pair of fields.
     */
    data class GiftWarrantyChosen(
        val gift: CartListingUI.GiftBundle.Gift,
        val warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty,
    ) : CartAction()

    /**
     * A pair of objects instead of one flag: the action itself says which way the upsale block
     * goes.
     */
    object ExpandUpsale : CartAction()

    object CollapseUpsale : CartAction()

    data class ItemRemoved(val item: CartListingUI.BoxBundle) : CartAction()

    /** Sent after the screen opens: hands the loaded cart to analytics. */
    object LoadCart : CartAction()

    object BackPressed : CartAction()

    /** Loads the cart again (after sign-in, after the loyalty screen). */
    object RefreshCart : CartAction()

    object EmptyCart : CartAction()

    data class BannerClicked(val banner: CartBanner) : CartAction()

    data class BannerClosed(val banner: CartBanner) : CartAction()

    /**
     * Unlike PartnerProgramSelected, this carries no expanded flag.
     */
    data class ProductWarrantiesToggled(val product: CartListingUI.Product) : CartAction()

    data class PartnerProgramSelected(val program: CartPartnersLoyaltyProgram, val expanded: Boolean) : CartAction()

    /**
     * The property giftId holds a CartGift, not an id; id names the cart line.
     */
    data class SingleGiftSelected(val id: String, val giftId: CartGift) : CartAction()

    data class GiftsListSelected(val id: String, val gifts: List<CartGift>) : CartAction()

    data class GiftBundleChosen(val bundle: CartListingUI.GiftBundle) : CartAction()

    data class GiftWarrantySelected(
        val bundle: CartListingUI.GiftBundle,
        val gift: CartListingUI.GiftBundle.Gift,
    ) : CartAction()

    data class GiftWarrantyAdded(
        val gift: CartListingUI.GiftBundle.Gift,
        val warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty,
    ) : CartAction()

    data class GiftBundlePriceSelected(val bundle: CartListingUI.GiftBundle) : CartAction()

    data class BundleAltProductSelected(
        val bundle: CartListingUI.BoxBundle,
        val product: CartListingUI.Product,
    ) : CartAction()

    /**
     * count is part of equality, so the same text with another count is an unequal action.
     */
    data class MessageShown(val text: String, val count: Int) : CartAction()

    object EmptyCartShown : CartAction()

    object PrimaryEvent : CartAction()

    object RefreshEvent : CartAction()

    data class AccessoriesOpened(val item: ShortProduct) : CartAction()

    object AccessoriesExpandToggled : CartAction()

    /**
     * Carries only the product id, while AccessoriesOpened and ProductLabelOpened carry the whole
     * ShortProduct.
     */
    data class AddToCart(val productId: String) : CartAction()

    data class ProductLabelOpened(val product: ShortProduct, val label: ProductV2Label) : CartAction()

    /**
     * Each contact field has a pair of actions. The Changed action carries the text as typed. The
     * Validation object carries nothing, so whatever it checks must come from earlier actions.
     */
    data class PhoneChanged(val phone: String) : CartAction()

    object PhoneValidation : CartAction()

    data class NameChanged(val name: String) : CartAction()

    object NameValidation : CartAction()

    data class EmailChanged(val email: String) : CartAction()

    object EmailValidation : CartAction()

    object Navigate : CartAction()

    /** The checkout button: checks the contacts and the Aeroflot program, then goes to checkout. */
    object AeroflotLoyaltyChecked : CartAction()

    object SelectionStateChecked : CartAction()

    /** The credit button, and the credit restrictions sheet's consent. */
    object CreditOpened : CartAction()

    object SecondaryDestination : CartAction()

    /** The loyalty block's info icon: the about-loyalty sheet. */
    object AboutLoyaltyOpened : CartAction()

    /** The quantity picker's choice for a cart line. */
    data class UpdateQuantity(val cartItemId: String, val quantity: Int) : CartAction()
}
