/*
 * Each public method maps one part of the repository's cart independently, so a caller builds the
 * screen by calling them separately. Product rows and bundle listings share the product and
 * related-row helpers, while the total, accessories and checkout come from their own inputs. The
 * id lists are only tested with `in`: favourites against product ids, hiddenItems against the ids
 * of the rows being built. Nothing is cached, so the output depends only on the arguments.
 */
package cartmapper

import accessories.AccessoriesBlock
import payment.PaymentInfo
import ru.ixvaza.cart.model.CartCheckoutUI
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.repo.cart.data.CartTotal
import ru.ixvaza.repo.cart.data.CartUpsale
import ru.ixvaza.repo.cart.data.cart.bundles.BoxBundle
import ru.ixvaza.repo.cart.data.cart.bundles.Bundle
import ru.ixvaza.repo.cart.data.cart.bundles.BundleItem
import ru.ixvaza.repo.cart.data.cart.bundles.DiscountBundle
import ru.ixvaza.repo.cart.data.cart.bundles.GiftBundle
import ru.ixvaza.repo.cart.data.cart.product.CartItemNew
import ru.ixvaza.repo.cart.data.cart.product.CartProduct
import ru.ixvaza.repo.cart.data.cart.restrictions.CreditRestriction

/**
 * Turns the cart the repository returns (repo/cart) into the rows, total and checkout of the cart
 * screen. Rows whose cart item id is in hiddenItems (a request on them is under way) are left out;
 * favorites are the product ids in the user's favourites.
 */
class CartUiMapper {

    /**
     * The filter runs before flatMap, so a hidden item is dropped together with all its related
     * rows. Example: items A (related r1, r2) and B with hiddenItems = [r2] give [A, r1, B], and
     * hiddenItems = [A] gives [B].
     */
    fun mapProducts(items: List<CartItemNew>, favorites: List<String>, hiddenItems: List<String>): List<CartListingUI> =
        items.filter { it.id !in hiddenItems }.flatMap { item ->
            val product = mapProduct(item.id, item.price, item.quantity, item.product, favorites)
            // The product row always comes before its visible related rows, and each related row
            // carries the product's cart item id as parentCartItemId.
            listOf(product) + mapRelated(item.id, item.relatedItems, hiddenItems)
        }

    /**
     * Only box, discount and gift bundles become rows; any other Bundle maps to null and
     * mapNotNull drops it. Each summary pairs bundle.price + bundle.discount with bundle.price, so
     * price 900 and discount 100 give 1000 and 900. Here hiddenItems only thins related rows,
     * never the bundle entries themselves. In a gift bundle, an entry with bundleItem set becomes
     * a product row and one with onGift set becomes a gift. With 2 proposals and 1 gift,
     * selectGiftVisible is true. selectGift is null when the proposals hold no products, and each
     * offered product gets quantity 1 and its own id as cart item id.
     */
    fun mapListings(bundles: List<Bundle>, favorites: List<String>, hiddenItems: List<String>): List<CartListingUI> =
        bundles.mapNotNull { bundle ->
            when (bundle) {
                is BoxBundle -> CartListingUI.BoxBundle(
                    bundleId = bundle.id,
                    items = bundle.items.map { mapBundleItem(it, favorites, hiddenItems) },
                    discount = bundle.discount,
                    summary = CartListingUI.Summary(bundle.id, bundle.price + bundle.discount, bundle.price),
                    appliedDiscount = emptyList(),
                )
                is DiscountBundle -> CartListingUI.DiscountBundle(
                    bundleId = bundle.id,
                    items = bundle.items.map { mapBundleItem(it, favorites, hiddenItems) },
                    discount = bundle.discount,
                    summary = CartListingUI.Summary(bundle.id, bundle.price + bundle.discount, bundle.price),
                    appliedDiscount = emptyList(),
                )
                is GiftBundle -> CartListingUI.GiftBundle(
                    bundleId = bundle.id,
                    items = bundle.items.mapNotNull { it.bundleItem }.map { mapBundleItem(it, favorites, hiddenItems) },
                    discount = bundle.discount,
                    gifts = bundle.items.mapNotNull { it.onGift }.map { gift ->
                        CartListingUI.GiftBundle.Gift(
                            cartItemId = gift.id,
                            productId = gift.product?.id.orEmpty(),
                            proposalId = gift.proposalId.orEmpty(),
                            article = gift.product?.article.orEmpty(),
                            image = gift.product?.images?.firstOrNull()?.src.orEmpty(),
                            name = gift.product?.name.orEmpty(),
                            price = gift.price,
                            quantity = gift.quantity,
                            isFavorite = gift.product?.id in favorites,
                            relatedItems = mapRelated(gift.id, gift.relatedItems, hiddenItems),
                            warranties = null,
                            sectionName = gift.product?.section?.name.orEmpty(),
                            brand = gift.product?.brand.orEmpty(),
                            categories = gift.product?.breadcrumbs.orEmpty(),
                        )
                    },
                    // the proposals' products are the gifts to choose; the row offers them while a proposal has no gift yet
                    selectGiftVisible = bundle.items.count { it.onGift != null } < bundle.giftProposals.size,
                    selectGift = bundle.giftProposals.flatMap { it.products }.takeIf { it.isNotEmpty() }?.let { products ->
                        CartListingUI.GiftBundle.SelectGift(bundle.id, products.map { mapProduct(it.id, it.price.price, 1, it, favorites) })
                    },
                    summary = CartListingUI.Summary(bundle.id, bundle.price + bundle.discount, bundle.price),
                    appliedDiscount = emptyList(),
                )
                else -> null
            }
        }

    /**
     * Only the first upsale block is shown, and an empty list gives null. Each group keeps its
     * products in order, minus those whose id is in hiddenItems. A group left empty is still
     * returned.
     */
    fun mapAccessories(upsale: List<CartUpsale>, relatedIds: List<String>, hiddenItems: List<String>): AccessoriesBlock? =
        upsale.firstOrNull()?.let { block ->
            AccessoriesBlock(
                title = block.name,
                groups = block.groups.map { group ->
                    AccessoriesBlock.Group(group.name, group.items.map { it.product }.filter { it.id !in hiddenItems })
                },
            )
        }

    /**
     * totalPrice is the price before discounts, rebuilt by adding the seven discount amounts back
     * to grandTotal. Example: grandTotal 9000 with bundleDiscount 1000 and couponDiscount 500
     * gives totalPrice 10500 and one discount line of 1500 with an empty title.
     */
    fun mapTotal(total: CartTotal): PaymentInfo {
        val discounts = listOf(
            total.oldPriceDiscount, total.marketingPriceDiscount, total.bundleDiscount, total.giftBundleDiscount,
            total.couponDiscount, total.giftCardDiscount, total.ixvazaBonusCardDiscount,
        ).sum()
        // When the discounts sum to zero or less, no discount line is produced, although
        // totalPrice still includes the sum.
        return PaymentInfo(
            totalSum = total.grandTotal,
            totalPrice = total.grandTotal + discounts,
            totalProductCount = total.quantity,
            discounts = if (discounts > 0) listOf(PaymentInfo.Discount("", discounts, discounts)) else emptyList(),
        )
    }

    /**
     * The branches are checked in order, so any restriction blocks the credit button even when
     * isCreditButtonAvailable is true. With no restriction object, the button is hidden.
     */
    fun mapCheckout(restriction: CreditRestriction?): CartCheckoutUI = CartCheckoutUI(
        creditButtonState = when {
            restriction == null -> CartCheckoutUI.CreditButtonState.Hidden
            restriction.hasLoyaltyRestriction || restriction.restrictedProducts.isNotEmpty() ->
                CartCheckoutUI.CreditButtonState.Blocked(
                    restriction.hasLoyaltyRestriction,
                    restriction.restrictedProducts.map {
                        // A restricted product without images gets an empty image string.
                        CartCheckoutUI.RestrictedProduct(it.cartItemId, it.name, it.price, it.images.firstOrNull()?.src.orEmpty())
                    },
                )
            restriction.isCreditButtonAvailable -> CartCheckoutUI.CreditButtonState.Available
            else -> CartCheckoutUI.CreditButtonState.Hidden
        }
    )

    /**
     * A bundle entry becomes its product plus that entry's visible related rows.
     */
    private fun mapBundleItem(item: BundleItem, favorites: List<String>, hiddenItems: List<String>) =
        CartListingUI.ProductAndRelatedItems(
            mainProduct = mapProduct(item.id, item.price, item.quantity, item.product, favorites),
            relatedItems = mapRelated(item.id, item.relatedItems, hiddenItems),
        )

    /**
     * A null product leaves every product field empty or null, and isFavorite is false because a
     * null id is never in favorites. relatedIds is always empty here, so related rows travel
     * separately as RelatedItem entries.
     */
    private fun mapProduct(cartItemId: String, price: Int, quantity: Int, product: CartProduct?, favorites: List<String>) =
        CartListingUI.Product(
            productId = product?.id.orEmpty(),
            cartItemId = cartItemId,
            article = product?.article.orEmpty(),
            image = product?.images?.firstOrNull()?.src.orEmpty(),
            name = product?.name.orEmpty(),
            price = price,
            oldPrice = product?.price?.oldPrice,
            marketingPrice = product?.price?.marketingPrice,
            quantity = quantity,
            relatedIds = emptyList(),
            isFavorite = product?.id in favorites,
            sectionName = product?.section?.name.orEmpty(),
            brand = product?.brand.orEmpty(),
            categories = product?.breadcrumbs.orEmpty(),
        )

    /**
     * Related rows get no decoration or warranties and point back to parentId; a hidden related
     * row is simply omitted.
     */
    private fun mapRelated(parentId: String, related: CartItemNew.RelatedItems, hiddenItems: List<String>) =
        related.items.filter { it.id !in hiddenItems }.map {
            CartListingUI.RelatedItem(
                decoration = CartListingUI.Decoration.NONE,
                parentCartItemId = parentId,
                cartItemId = it.id,
                article = it.article,
                price = it.price,
                name = it.name,
                image = it.images.firstOrNull()?.src.orEmpty(),
                warranties = null,
            )
        }
}
