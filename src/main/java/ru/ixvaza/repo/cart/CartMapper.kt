/*
 * Turns the cart API's response DTOs into the repository's cart models and holds no state apart
 * from the two injected mappers. mapCartData builds the structured cart view: each line goes
 * through mapCartItemNew, and each bundle goes through mapBundle into a gift, box or discount
 * variant, alongside totals, banners and a credit restriction. mapCartItems and mapCartBundleItems
 * instead flatten the cart into one list of CartItem rows, where every line, bundle member or gift
 * is followed by its related rows and linked back to its parent through parentCartId. Separate
 * public entry points convert applied loyalty cards, partner loyalty programs, Aeroflot
 * restrictions and upsale blocks. Many missing optional strings, lists and prices become empty
 * values or zero, while a few nested fields are read without safe calls.
 */
package ru.ixvaza.repo.cart

import ax.AeroflotRestrictionsResponse
import ax.AppliedCardsResponse
import ax.LoyaltyCardsResponse

import extensions.orZero

import f60.BoxBundleDto
import f60.BundleItemDto
import f60.CartBundlesDto
import f60.CartFragmentDto
import f60.CartItemDto
import f60.CartProductDto
import f60.CreditRestrictionDto
import f60.DiscountBundleDto
import f60.DiscountDto
import f60.GiftBundleDto
import f60.GiftDto
import f60.ImageDto
import f60.RelatedItemDto
import f60.RelatedItemsDto
import f60.TotalDto
import f60.UpsaleDto

import java.util.UUID

import ru.ixvaza.common.model.codekind.CodeKindWrapper
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictionsProduct
import ru.ixvaza.repo.cart.data.CartBanner
import ru.ixvaza.repo.cart.data.CartBonusAccrual
import ru.ixvaza.repo.cart.data.CartDataFull
import ru.ixvaza.repo.cart.data.CartItem
import ru.ixvaza.repo.cart.data.CartLoyaltyItem
import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgram
import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgramCode
import ru.ixvaza.repo.cart.data.CartTotal
import ru.ixvaza.repo.cart.data.CartUpsale
import ru.ixvaza.repo.cart.data.CartUpsaleGroup
import ru.ixvaza.repo.cart.data.CartUpsaleItem
import ru.ixvaza.repo.cart.data.cart.CartImage
import ru.ixvaza.repo.cart.data.cart.bundles.BoxBundle
import ru.ixvaza.repo.cart.data.cart.bundles.Bundle
import ru.ixvaza.repo.cart.data.cart.bundles.BundleItem
import ru.ixvaza.repo.cart.data.cart.bundles.CartGiftProposal
import ru.ixvaza.repo.cart.data.cart.bundles.DiscountBundle
import ru.ixvaza.repo.cart.data.cart.bundles.GiftBundle
import ru.ixvaza.repo.cart.data.cart.product.CartItemNew
import ru.ixvaza.repo.cart.data.cart.product.CartProduct
import ru.ixvaza.repo.cart.data.cart.product.CartProductDiscount
import ru.ixvaza.repo.cart.data.cart.product.CartProductImage
import ru.ixvaza.repo.cart.data.cart.product.CartProductWithoutService
import ru.ixvaza.repo.cart.data.cart.restrictions.CreditRestriction
import ru.ixvaza.type.PartnersLoyaltyProgramCodesEnum

import mapper.CodeKindMapper
import mappers.ProductMapper

/**
 * Holds no mutable state; productMapper is used only when converting upsale products and
 * codeKindMapper only when converting banner link kinds.
 */
class CartMapper(
    private val productMapper: ProductMapper,
    private val codeKindMapper: CodeKindMapper
) {

    /**
     * Builds the structured cart in one pass over the fragment. Null banner entries are removed
     * before mapping, and every cart line becomes a CartItemNew whether or not its product is
     * present. The two flat mappers below read the same fragment but produce a different shape.
     */
    fun mapCartData(cartFragment: CartFragmentDto): CartDataFull {
        val banners :List<CartBanner> = cartFragment
            .banners
            .filterNotNull()
            .map(::mapBanner)

        val cartItems: List<CartItemNew> = cartFragment
            .cartItems
            .map(::mapCartItemNew)

        // mapBundle returns null for a bundle with none of the gift, box or discount parts, so
        // mapNotNull removes such bundles instead of leaving empty entries.
        val bundles: List<Bundle> = cartFragment
            .bundles
            .mapNotNull(::mapBundle)

        // The outer total wrapper and its inner total may each be absent; either case leaves total
        // null, and mapTotal runs only when both exist.
        val total: CartTotal? = cartFragment
            .total
            ?.total
            ?.let(::mapTotal)

        val upsales = listOf<CartUpsale>()

        // creditRestriction itself is read without a safe call, while restriction and the inner
        // creditRestriction may each be null and then give a null result.
        val restriction: CreditRestriction? = cartFragment
            .creditRestriction
            .restriction
            ?.creditRestriction
            ?.let(::mapCreditRestriction)

        return CartDataFull(
            cartItems = cartItems,
            bundles = bundles,
            total = total,
            banners = banners,
            upsale = upsales,
            creditRestriction = restriction
        )
    }

    /**
     * Gives one CartLoyaltyItem per applied card, in input order; a missing name becomes an empty
     * string and the number is passed through as given.
     */
    fun mapLoyaltyCards(items: List<AppliedCardsResponse.AppliedCard>): List<CartLoyaltyItem> {
        return items.map { loyaltyCard ->

            CartLoyaltyItem(
                name = loyaltyCard.name.orEmpty(),
                number = loyaltyCard.number
            )
        }
    }

    /**
     * The list index becomes the program's first constructor argument, so each program's value
     * follows the order in which the response lists its cards. The image id and link come from
     * loyaltyProgramInfo and fall back to empty strings. For the image source, a card with logo X
     * uses X even when loyaltyProgramInfo has its own image; only a card without a logo uses the
     * info image.
     */
    fun mapLoyaltyPrograms(items: List<LoyaltyCardsResponse.Card>): List<CartPartnersLoyaltyProgram> {
        return items.mapIndexed { i: Int, e: LoyaltyCardsResponse.Card ->
            CartPartnersLoyaltyProgram(
                i,
                name = e.name,
                link = e.info?.loyaltyProgramInfo?.link.orEmpty(),
                image = CartImage(
                    id = e.info?.loyaltyProgramInfo?.index.orEmpty(),
                    name = e.name,
                    src = e.logo ?: e.info?.loyaltyProgramInfo?.image.orEmpty()
                ),
                code = mapLoyaltyProgramCode(e)
            )
        }
    }

    /**
     * Flattens the cart into rows: all plain cart lines come first, then all bundle rows, and
     * within each group a parent row is directly followed by its related rows. Example: line A
     * with related R and one discount bundle with member B give the rows A, R, B. A is top-level,
     * R has parentCartId equal to A's cartId, and B is top-level.
     */
    fun mapCartItems(cartFragment: CartFragmentDto): List<CartItem> {
        return mutableListOf<CartItem>().also { items ->
            cartFragment.cartItems.forEach { items.addAll(mapCartGroupItems(it)) }
            cartFragment.bundles.forEach { items.addAll(mapBundleGroupItems(it)) }
        }.toList()
    }

    /**
     * When either info level is missing, the result has an empty reason and an empty product list.
     * For each product only the first image entry is read, using its alt text when present and its
     * src otherwise. A missing price becomes zero, and a missing article or name becomes an empty
     * string.
     */
    fun mapAeroflotRestrictions(apiRestrictions: AeroflotRestrictionsResponse.Restrictions): CartAeroflotRestrictions {
        val restrictions = apiRestrictions.info?.info
        val reason = restrictions?.reason.orEmpty()

        val products = restrictions?.items?.map { product ->
            val image = product.product.product.images?.imageList?.items?.firstOrNull()?.image
            CartAeroflotRestrictionsProduct(
                id = product.product.article.orEmpty(),
                name = product.product.product.name.value.orEmpty(),
                price = product.product.product.price.value.orZero(),
                image = (image?.alt ?: image?.src).orEmpty()
            )
        }

        return CartAeroflotRestrictions(
            reason = reason,
            products = products.orEmpty()
        )
    }

    /**
     * Applies the same flattening as mapCartItems to the CartBundlesDto shape. Grouped lines come
     * first through mapCartItemGroup, then bundle rows through mapBundleGroup.
     */
    fun mapCartBundleItems(cartItemsFragment: CartBundlesDto): List<CartItem> {
        return mutableListOf<CartItem>().apply {
            cartItemsFragment.groups.forEach { addAll(mapCartItemGroup(it)) }
            cartItemsFragment.bundles.forEach { addAll(mapBundleGroup(it)) }
        }.toList()
    }

    /**
     * Keeps the group and item order of the response. Each upsale item's main product and every
     * related product are converted with productMapper.toShortProduct, and a missing type becomes
     * an empty string.
     */
    fun mapUpsale(upsale: UpsaleDto): CartUpsale {
        val upsaleGroups =  upsale.groups.map { groupItem ->
            val upsaleItems = groupItem.items.map { item ->
                CartUpsaleItem(
                    id = item.item.id,
                    type = item.item.type.orEmpty(),
                    product = productMapper.toShortProduct(item.item.product.product),
                    linkedProducts = item.item.related.map { it.product.let(productMapper::toShortProduct) }
                )
            }
            // return@map ends only the current group's lambda and supplies its value to map; it
            // does not return from mapUpsale.
            return@map CartUpsaleGroup(
                id = groupItem.id,
                name = groupItem.name,
                items = upsaleItems
            )
        }

        return CartUpsale(
            id = upsale.id,
            name = upsale.name,
            groups = upsaleGroups
        )
    }

    /**
     * Copies the totals field by field. The bonus card discount feeds loyaltyDiscount and the
     * store bonus card discount feeds ixvazaBonusCardDiscount, so those two target names differ
     * from their sources. A missing accrual amount becomes zero, and grandTotal and the other
     * totals are taken as given.
     */
    private fun mapTotal(total: TotalDto) = CartTotal(
        grandTotal = total.grandTotal,
        accruals = total.accruals.map {
            CartBonusAccrual(
                name = it.accrual.name,
                amount = it.accrual.amount.orZero()
            )
        },
        bundleDiscount = total.bundleDiscount,
        couponDiscount = total.couponDiscount,
        giftBundleDiscount = total.giftBundleDiscount,
        giftCardDiscount = total.giftCardDiscount,
        marketingPriceDiscount = total.marketingPriceDiscount,
        oldPriceDiscount = total.oldPriceDiscount,
        quantity = total.quantity,
        remains = total.remains,
        loyaltyDiscount = total.bonusCardDiscount,
        ixvazaBonusCardDiscount = total.storeBonusCardDiscount,
        uniqueQuantity = total.uniqueQuantity
    )

    /**
     * Produces the flat rows for one bundle. mapBundle picks a single kind, but this method walks
     * the gift, discount and box parts in that order and emits rows for every part that is
     * present. Its body matches mapBundleGroupItems line for line, so both must change together to
     * keep the two flat mappers in step.
     */
    private fun mapBundleGroup(bundle: CartBundlesDto.Bundle): List<CartItem> {
        val result = mutableListOf<CartItem>()

        // A gift bundle entry may hold a bundle member, a gift, or both. Each part that is present
        // adds its own row, followed by that part's related rows.
        bundle.gift?.giftBundle?.let { giftBundle ->

            giftBundle.items?.forEach { item ->
                val bundleItem = item?.bundleItem?.item
                val gift = item?.gift?.gift

                bundleItem?.let {
                    // The member row is added even when its product is missing, because
                    // mapGiftBundleItem fills the product fields with empty values. Its
                    // parentCartId is the bundle's name rather than a cart id.
                    val product = it.product?.product

                    result.add(mapGiftBundleItem(it, giftBundle, product))

                    it.related.items.items.forEach { relatedItem ->
                        val itemCartItem = relatedItem.item
                        // This return@forEach belongs to the innermost loop, so it skips only a
                        // related item without a product; its siblings are still mapped.
                        val cardItemProduct = itemCartItem.product?.product ?: return@forEach

                        result.add(mapRelatedBundleItem(itemCartItem, it, cardItemProduct))
                    }
                }

                gift?.let {
                    // Gift rows are also kept when the product is missing. The related rows that
                    // follow point back to the gift's cartId through mapRelatedGiftItem.
                    result.add(mapGiftItem(it, giftBundle, it.product?.product))

                    it.related.items.items.forEach { relatedItem ->
                        val itemCartItem = relatedItem.item
                        val cardItemProduct = itemCartItem.product?.product ?: return@forEach

                        result.add(mapRelatedGiftItem(itemCartItem, it, cardItemProduct))
                    }
                }
            }
        }

        // In the discount part, each member row has a null parentCartId and its own price. Related
        // rows whose parent is the member's cartId follow it. Example: member B1 with related R1,
        // then member B2, gives B1, R1, B2.
        bundle.discount?.discountBundle?.let { discountBundle ->

            discountBundle.items?.forEach { item ->
                val bundleItem = item?.item

                // The return@forEach on the next line targets the outer items loop. A member
                // without a product is therefore skipped together with all its related items,
                // whereas gift members are kept without a product.
                bundleItem?.let { cartItem ->
                    val product = cartItem.product?.product ?: return@forEach

                    result.add(mapBundleCartItem(cartItem, product))

                    cartItem.related.items.items.forEach { relatedItem ->
                        val itemCartItem = relatedItem.item
                        val cardItemProduct = itemCartItem.product?.product ?: return@forEach

                        result.add(mapRelatedBundleItem(itemCartItem, cartItem, cardItemProduct))
                    }
                }
            }
        }

        // The box part follows the same rules as the discount part, including skipping members
        // that lack a product.
        bundle.box?.boxBundle?.let { boxBundle ->

            boxBundle.items?.forEach { item ->
                val bundleItem = item?.item

                bundleItem?.let { cartItem ->
                    val product = cartItem.product?.product ?: return@forEach

                    result.add(mapBundleCartItem(cartItem, product))

                    cartItem.related.items.items.forEach { relatedItem ->
                        val itemCartItem = relatedItem.item
                        val cardItemProduct = itemCartItem.product?.product ?: return@forEach

                        result.add(mapRelatedBundleItem(itemCartItem, cartItem, cardItemProduct))
                    }
                }
            }
        }

        // toList returns a read-only copy rather than the mutable builder.
        return result.toList()
    }

    /**
     * Applies mapBundleGroup's logic to CartFragmentDto.Bundle: parts are walked as gift,
     * discount, then box, and the same skip rules apply to members and related items.
     */
    private fun mapBundleGroupItems(bundle: CartFragmentDto.Bundle): List<CartItem> {
        val result = mutableListOf<CartItem>()

        bundle.gift?.giftBundle?.let { giftBundle ->

            giftBundle.items?.forEach { item ->
                val bundleItem = item?.bundleItem?.item
                val gift = item?.gift?.gift

                bundleItem?.let {
                    val product = it.product?.product

                    result.add(mapGiftBundleItem(it, giftBundle, product))

                    it.related.items.items.forEach { relatedItem ->
                        val itemCartItem = relatedItem.item
                        val cardItemProduct = itemCartItem.product?.product ?: return@forEach

                        result.add(mapRelatedBundleItem(itemCartItem, it, cardItemProduct))
                    }
                }

                gift?.let {
                    result.add(mapGiftItem(it, giftBundle, it.product?.product))

                    it.related.items.items.forEach { relatedItem ->
                        val itemCartItem = relatedItem.item
                        val cardItemProduct = itemCartItem.product?.product ?: return@forEach

                        result.add(mapRelatedGiftItem(itemCartItem, it, cardItemProduct))
                    }
                }
            }
        }

        bundle.discount?.discountBundle?.let { discountBundle ->

            discountBundle.items?.forEach { item ->
                val bundleItem = item?.item

                // A member without a product is skipped here along with its related rows, because
                // the return below targets the outer loop.
                bundleItem?.let { cartItem ->
                    val product = cartItem.product?.product ?: return@forEach

                    result.add(mapBundleCartItem(cartItem, product))

                    cartItem.related.items.items.forEach { relatedItem ->
                        val itemCartItem = relatedItem.item
                        val cardItemProduct = itemCartItem.product?.product ?: return@forEach

                        result.add(mapRelatedBundleItem(itemCartItem, cartItem, cardItemProduct))
                    }
                }
            }
        }

        bundle.box?.boxBundle?.let { boxBundle ->

            boxBundle.items?.forEach { item ->
                val bundleItem = item?.item

                bundleItem?.let { cartItem ->
                    val product = cartItem.product?.product ?: return@forEach

                    result.add(mapBundleCartItem(cartItem, product))

                    cartItem.related.items.items.forEach { relatedItem ->
                        val itemCartItem = relatedItem.item
                        val cardItemProduct = itemCartItem.product?.product ?: return@forEach

                        result.add(mapRelatedBundleItem(itemCartItem, cartItem, cardItemProduct))
                    }
                }
            }
        }

        return result.toList()
    }

    /**
     * Returns an empty list when the line's product is missing, so neither the line nor any of its
     * related items appear. Otherwise the line row comes first with a null parentCartId, followed
     * by one row for each related item that has a product.
     */
    private fun mapCartItemGroup(it: CartBundlesDto.CartItem): List<CartItem> {
        val result = mutableListOf<CartItem>()

        val cartItem = it.cartItem
        val product = cartItem.product?.product ?: return result

        result.add(mapCartItem(cartItem, product))

        cartItem.related.items.items.forEach {
            val relatedItem = it.item
            // Skips only this related item; the others are still mapped.
            val relatedItemProduct = it.item.product?.product ?: return@forEach

            result.add(mapRelatedCartItem(relatedItem, cartItem, relatedItemProduct))
        }

        return result.toList()
    }

    /**
     * Builds the row for a standalone cart line. The price is the product's marketing price, or
     * zero when that is missing, and never a line price. Categories are the names of the product's
     * code kinds, in their original order.
     */
    private fun mapCartItem(item: CartItemDto, product: CartProductDto) = CartItem(
        cartId = item.cartId,
        parentCartId = null,
        productId = product.id,
        productArticle = product.article,
        quantity = item.quantity,
        name = product.name.name,
        sectionName = product.section?.section?.name ?: "",
        brandName = product.brand?.name ?: "",
        price = product.price.amount.marketingPrice.orZero(),
        categories = product.codeKinds.map { it.codeKind.name }
    )

    /**
     * Builds a gift row. The price comes from the gift itself and parentCartId is the bundle's
     * name. A null product leaves the id, article, name, section and brand as empty strings and
     * the categories as an empty list.
     */
    private fun mapGiftItem(gift: GiftDto, bundle: GiftBundleDto, product: CartProductDto?) = CartItem(
        cartId = gift.cartId,
        parentCartId = bundle.name,
        productId = product?.id ?: "",
        productArticle = product?.article ?: "",
        quantity = gift.quantity,
        name = product?.name?.name ?: "",
        sectionName = product?.section?.section?.name ?: "",
        brandName = product?.brand?.name ?: "",
        price = gift.price,
        categories = product?.codeKinds?.map { it.codeKind.name } ?: emptyList()
    )

    /**
     * Builds a related row under a plain cart line, linked by that line's cartId. The price comes
     * from the related product's marketing price, with zero as the fallback.
     */
    private fun mapRelatedCartItem(
        relatedItem: RelatedItemDto,
        item: CartItemDto,
        relatedItemProduct: CartProductDto
    ) = CartItem(
        cartId = relatedItem.cartId,
        parentCartId = item.cartId,
        productId = relatedItemProduct.id,
        productArticle = relatedItemProduct.article,
        quantity = relatedItem.quantity,
        name = relatedItemProduct.name.name,
        sectionName = relatedItemProduct.section?.section?.name ?: "",
        brandName = relatedItemProduct.brand?.name ?: "",
        price = relatedItemProduct.price.amount.marketingPrice.orZero(),
        categories = relatedItemProduct.codeKinds.map { it.codeKind.name }
    )

    /**
     * Same shape as mapGiftItem but for a gift bundle member: the quantity and price come from the
     * member, and parentCartId is the bundle's name.
     */
    private fun mapGiftBundleItem(
        item: BundleItemDto,
        bundle: GiftBundleDto,
        product: CartProductDto?
    ) = CartItem(
        cartId = item.cartId,
        parentCartId = bundle.name,
        productId = product?.id ?: "",
        productArticle = product?.article ?: "",
        quantity = item.quantity,
        name = product?.name?.name ?: "",
        sectionName = product?.section?.section?.name ?: "",
        brandName = product?.brand?.name ?: "",
        price = item.price,
        categories = product?.codeKinds?.map { it.codeKind.name } ?: emptyList()
    )

    /**
     * Builds the member row for a discount or box bundle. It is top-level, with a null
     * parentCartId, and is priced from the bundle item rather than from the product's marketing
     * price.
     */
    private fun mapBundleCartItem(item: BundleItemDto, product: CartProductDto) = CartItem(
        cartId = item.cartId,
        parentCartId = null,
        productId = product.id,
        productArticle = product.article,
        quantity = item.quantity,
        name = product.name.name,
        sectionName = product.section?.section?.name ?: "",
        brandName = product.brand?.name ?: "",
        price = item.price,
        categories = product.codeKinds.map { it.codeKind.name }
    )

    /**
     * Builds a related row under a gift, linked by the gift's cartId and priced from the related
     * product's marketing price, or zero.
     */
    private fun mapRelatedGiftItem(
        relatedItem: RelatedItemDto,
        gift: GiftDto,
        relatedItemProduct: CartProductDto
    ) = CartItem(
        cartId = relatedItem.cartId,
        parentCartId = gift.cartId,
        productId = relatedItemProduct.id,
        productArticle = relatedItemProduct.article,
        quantity = relatedItem.quantity,
        name = relatedItemProduct.name.name,
        sectionName = relatedItemProduct.section?.section?.name ?: "",
        brandName = relatedItemProduct.brand?.name ?: "",
        price = relatedItemProduct.price.amount.marketingPrice.orZero(),
        categories = relatedItemProduct.codeKinds.map { it.codeKind.name }
    )

    /**
     * Builds a related row under a bundle member, linked by the member's cartId. It is used for
     * gift, discount and box members alike.
     */
    private fun mapRelatedBundleItem(
        relatedItem: RelatedItemDto,
        item: BundleItemDto,
        relatedItemProduct: CartProductDto
    ) = CartItem(
        cartId = relatedItem.cartId,
        parentCartId = item.cartId,
        productId = relatedItemProduct.id,
        productArticle = relatedItemProduct.article,
        quantity = relatedItem.quantity,
        name = relatedItemProduct.name.name,
        sectionName = relatedItemProduct.section?.section?.name ?: "",
        brandName = relatedItemProduct.brand?.name ?: "",
        price = relatedItemProduct.price.amount.marketingPrice.orZero(),
        categories = relatedItemProduct.codeKinds.map { it.codeKind.name }
    )

    /**
     * Does what mapCartItemGroup does for CartFragmentDto.CartItem, including the early empty
     * return when the line's product is missing.
     */
    private fun mapCartGroupItems(it: CartFragmentDto.CartItem): List<CartItem> {
        val result = mutableListOf<CartItem>()

        val cartItem = it.cartItem
        val product = cartItem.product?.product ?: return result

        result.add(mapCartItem(cartItem, product))

        cartItem.related.items.items.forEach {
            val relatedItem = it.item
            val relatedItemProduct = it.item.product?.product ?: return@forEach

            result.add(mapRelatedCartItem(relatedItem, cartItem, relatedItemProduct))
        }

        return result.toList()
    }

    /**
     * Unlike the flat mappers, a missing product does not drop the line. The product becomes null,
     * while the quantity, price, discount, applied discounts and related items are still mapped.
     */
    fun mapCartItemNew(item: CartFragmentDto.CartItem): CartItemNew {
        return item.cartItem.let {

            val cartId = it.cartId
            val quantity = it.quantity
            val appliedDiscounts = it.appliedDiscounts.map(::mapProductDiscount)
            val product = it.product?.product?.let(::mapCartProduct)
            val relatedItems = mapRelatedItems(it.related.items)

            CartItemNew(
                id = cartId,
                quantity = quantity,
                discount = it.discount,
                price = it.price,
                appliedDiscounts = appliedDiscounts,
                product = product,
                relatedItems = relatedItems
            )
        }
    }

    /**
     * Related items are kept even without a product. Their article and name then become empty
     * strings, and their images and VIP services become empty lists. The availability flag is
     * taken from the DTO's isAvailable.
     */
    private fun mapRelatedItems(relatedItems: RelatedItemsDto): CartItemNew.RelatedItems {
        val mappedItems: MutableList<CartItemNew.RelatedItems.Item> = mutableListOf()

        for (item in relatedItems.items) {
            val product = item.item.product?.product
            val article = product?.article ?: ""
            val name = product?.name?.name ?: ""

            // Each item takes its cart id, discount, price and quantity from the related item, not
            // from its product. The VIP service conversion repeats the one in mapCartProduct,
            // except that a missing product gives an empty list.
            mappedItems.add(
                CartItemNew.RelatedItems.Item(
                    id = item.item.cartId,
                    article = article,
                    name = name,
                    discount = item.item.discount,
                    price = item.item.price,
                    quantity = item.item.quantity,
                    images = product?.images?.imageList?.items?.map { mapProductImage(it.image) } ?: emptyList(),
                    appliedDiscounts = item.item.appliedDiscounts.map(::mapProductDiscount),
                    vipServices = product?.vipServices?.map { cartProductVip ->
                        CartProduct.VipService(
                            section = CartProduct.Section(
                                id = cartProductVip.vip.section.section.id,
                                name = cartProductVip.vip.section.section.name,
                                slug = cartProductVip.vip.section.section.slug
                            ),
                            products = cartProductVip.vip.products.products.map { cartProductWithoutService ->
                                CartProductWithoutService(
                                    article = cartProductWithoutService.product.article,
                                    url = cartProductWithoutService.product.url.orEmpty(),
                                    name = cartProductWithoutService.product.name,
                                    isService = cartProductWithoutService.product.isService,
                                    isVipService = cartProductWithoutService.product.isVipService,
                                    id = cartProductWithoutService.product.id.value,
                                    price = cartProductWithoutService.product.price.value,
                                    breadcrumbs = cartProductWithoutService.product.breadcrumbs.orEmpty(),
                                    images = cartProductWithoutService.product.images.map { mapProductImage(it.image) }
                                )
                            }
                        )
                    } ?: emptyList()
                )
            )
        }

        return CartItemNew.RelatedItems(
            available = relatedItems.isAvailable,
            items = mappedItems
        )
    }

    /**
     * Picks exactly one kind, checking gift, then box, then discount. A bundle carrying both a
     * gift part and a box part is mapped as a gift bundle only. The method returns null when no
     * part is present, and mapCartData relies on that null to drop the bundle.
     */
    private fun mapBundle(it: CartFragmentDto.Bundle): Bundle? {
        return when {
            it.gift?.giftBundle != null -> mapGiftBundle(it.gift!!.giftBundle!!)
            it.box?.boxBundle != null -> mapBoxBundle(it.box!!.boxBundle!!)
            it.discount?.discountBundle != null -> mapDiscountBundle(it.discount!!.discountBundle!!)
            else -> null
        }
    }

    /**
     * A null items list gives an empty list, and null entries or entries without an item are
     * dropped. product becomes null when absent.
     */
    private fun mapBoxBundle(boxBundle: BoxBundleDto): BoxBundle {
        return boxBundle.let {

            val bundleId = it.id
            val appliedDiscounts = it.appliedDiscounts.map(::mapProductDiscount)
            val discount = it.discount
            val items = it
                .items
                ?.mapNotNull { it?.item?.let(::mapBundleItem) }
                ?: emptyList()
            val price = it.price
            val product = it.product?.product?.let(::mapCartProduct)
            val quantity = it.quantity

            BoxBundle(
                id = bundleId,
                appliedDiscounts = appliedDiscounts,
                discount = discount,
                items = items,
                price = price,
                product = product,
                quantity = quantity
            )
        }
    }

    /**
     * Built the same way as mapBoxBundle, with the same handling of null items and entries, but
     * produces a DiscountBundle.
     */
    private fun mapDiscountBundle(discountBundle: DiscountBundleDto): DiscountBundle {
        return discountBundle.let {

            val bundleId = it.id
            val appliedDiscounts = it.appliedDiscounts.map(::mapProductDiscount)
            val discount = it.discount
            val items = it
                .items
                ?.mapNotNull { it?.item?.let(::mapBundleItem) }
                ?: emptyList()
            val price = it.price
            val product = it.product?.product?.let(::mapCartProduct)
            val quantity = it.quantity

            DiscountBundle(
                id = bundleId,
                appliedDiscounts = appliedDiscounts,
                discount = discount,
                items = items,
                price = price,
                product = product,
                quantity = quantity
            )
        }
    }

    /**
     * The bundle item's cartId becomes the model's id. Its related items go through
     * mapRelatedItems, so each keeps its own price, quantity and discounts.
     */
    private fun mapBundleItem(item: BundleItemDto): BundleItem {
        return item.let {
            val bundleId = it.cartId
            val appliedDiscounts = it.appliedDiscounts.map(::mapProductDiscount)
            val discount = it.discount
            val isMarketingPrice = it.isMarketingPrice
            val price = it.price
            val product = it.product?.product?.let(::mapCartProduct)
            val related = mapRelatedItems(it.related.items)
            val quantity = it.quantity

            BundleItem(
                id = bundleId,
                appliedDiscounts = appliedDiscounts,
                discount = discount,
                isMarketingPrice = isMarketingPrice,
                price = price,
                product = product,
                relatedItems = related,
                quantity = quantity
            )
        }
    }

    /**
     * An entry is kept when it has a bundle member, a gift or both; entries with neither part, and
     * null entries, are dropped. Example: three entries holding a member, nothing, and a gift give
     * two Items, one with onGift null and one with bundleItem null.
     */
    private fun mapGiftBundle(giftBundle: GiftBundleDto): GiftBundle {
        return giftBundle.let {
            val quantity = it.quantity
            val discount = it.discount
            val appliedDiscounts = it.appliedDiscounts.map(::mapProductDiscount)
            val proposals = it.proposals.map(::mapGiftProposal)
            val items = it.items?.mapNotNull { item ->
                val bundleItem = item?.bundleItem?.item?.let(::mapBundleItem)
                val gift = item?.gift?.gift?.let(::mapGift)

                when {
                    bundleItem != null || gift != null -> {
                        GiftBundle.Item(
                            bundleItem = bundleItem,
                            onGift = gift
                        )
                    }

                    else -> null
                }
            } ?: emptyList()

            GiftBundle(
                id = it.id,
                price = it.price,
                quantity = quantity,
                discount = discount,
                appliedDiscounts = appliedDiscounts,
                giftProposals = proposals,
                items = items
            )
        }
    }

    /**
     * Null product entries and entries without a product are dropped, and a null products list
     * gives a proposal with an empty product list.
     */
    private fun mapGiftProposal(proposal: GiftBundleDto.Proposal): CartGiftProposal {
        return proposal.let {
            val id = proposal.proposal.id
            val products = proposal
                .proposal
                .products
                ?.mapNotNull { it?.product?.let(::mapCartProduct) }
                ?: emptyList()

            CartGiftProposal(
                id = id,
                products = products
            )
        }
    }

    /**
     * The gift's cartId becomes its id. proposalId and isMarketingPrice are passed through
     * unchanged, and related items go through mapRelatedItems.
     */
    private fun mapGift(gift: GiftDto): GiftBundle.Gift {
        return gift.let {

            val appliedDiscounts = gift.appliedDiscounts.map(::mapProductDiscount)
            val discount = gift.discount
            val id = gift.cartId
            val proposalId = gift.proposalId
            val isMarketingPrice = gift.isMarketingPrice
            val price = gift.price
            val product = gift.product?.product?.let(::mapCartProduct)
            val related = mapRelatedItems(gift.related.items)
            val quantity = gift.quantity

            GiftBundle.Gift(
                appliedDiscounts = appliedDiscounts,
                discount = discount,
                id = id,
                proposalId = proposalId,
                isMarketingPrice = isMarketingPrice,
                price = price,
                product = product,
                relatedItems = related,
                quantity = quantity
            )
        }
    }

    /**
     * Optional parts become null (brand, section) or empty (images, breadcrumbs, url), while the
     * name, price amount and vipServices are read without safe calls. Each VIP service keeps its
     * section and lists its products, each with its own converted images.
     */
    private fun mapCartProduct(cartProduct: CartProductDto): CartProduct {
        return cartProduct.let {
            val id = cartProduct.id
            val article = cartProduct.article
            val name = cartProduct.name.name
            val brandName = cartProduct.brand?.name
            val isService = cartProduct.isService
            val isVipService = cartProduct.isVipService
            val images = cartProduct
                .images
                ?.imageList
                ?.items
                ?.map { mapProductImage(it.image) }
                ?: emptyList()
            // All three price values are taken as given, with no zero fallback, unlike the flat
            // CartItem rows, which use orZero.
            val price = cartProduct.price.amount.let {
                CartProduct.Price(
                    marketingPrice = it.marketingPrice,
                    oldPrice = it.oldPrice,
                    price = it.price
                )
            }
            val section = cartProduct.section?.section?.let {
                CartProduct.Section(
                    id = it.id,
                    name = it.name,
                    slug = it.slug
                )
            }
            val vipsServices = cartProduct.vipServices.map {
                CartProduct.VipService(
                    section = CartProduct.Section(
                        id = it.vip.section.section.id,
                        name = it.vip.section.section.name,
                        slug = it.vip.section.section.slug
                    ),
                    products = it.vip.products.products.map { product ->
                        CartProductWithoutService(
                            article = product.product.article,
                            url = product.product.url.orEmpty(),
                            name = product.product.name,
                            isService = product.product.isService,
                            isVipService = product.product.isVipService,
                            id = product.product.id.value,
                            price = product.product.price.value,
                            breadcrumbs = product.product.breadcrumbs.orEmpty(),
                            images = product.product.images.map { mapProductImage(it.image) }
                        )
                    }
                )
            }

            CartProduct(
                id = id,
                article = article,
                name = name,
                brand = brandName,
                isService = isService,
                isVipService = isVipService,
                images = images,
                price = price,
                section = section,
                breadcrumbs = cartProduct.breadcrumbs.orEmpty(),
                url = cartProduct.url.orEmpty(),
                vipServices = vipsServices
            )
        }
    }

    /**
     * Keeps only the source and retina source of an image.
     */
    private fun mapProductImage(imageModel: ImageDto): CartProductImage = imageModel.let {
        CartProductImage(
            src = imageModel.src,
            retinaSrc = imageModel.retinaSrc
        )
    }

    /**
     * Keeps only the amount and name of an applied discount.
     */
    private fun mapProductDiscount(discount: DiscountDto): CartProductDiscount = discount.let {
        CartProductDiscount(
            amount = discount.amount,
            name = discount.name
        )
    }

    /**
     * showCloseButton defaults to false, and the code, title and description fall back to empty
     * strings. The link kind is converted by codeKindMapper only when the banner has one, and the
     * converted kind is stored in the model's urlKind field.
     */
    private fun mapBanner(apiCartScenario: CartFragmentDto.Banner): CartBanner {
        return apiCartScenario.banner.let {
            val code = it.code
            val id: String = UUID.randomUUID().toString()
            val color: String? = it.color
            val urlKind: Int = it.urlKind
            val title: String? = it.title
            val showCloseButton: Boolean = it.showCloseButton ?: false
            // A description is kept only when it is not empty and the banner has a code
            val description: String? = it.description?.ifEmpty { null }?.takeIf { !code.isNullOrEmpty() }
            val url: String? = it.url
            val codeKind: CodeKindWrapper? = it.codeKind?.codeKind?.let { kind ->
                codeKindMapper.map(kind, code ?: "")
            }

            val iconImage: String? = it.iconImage?.image
            val backgroundImage: String? = it.backgroundImage?.image

            CartBanner(
                code = code.orEmpty(),
                title = title.orEmpty(),
                priority = it.priority,
                description = description.orEmpty(),
                showCloseButton = showCloseButton,
                buttonText = it.buttonText,
                color = color,
                backgroundImage = backgroundImage,
                iconImage = iconImage,
                url = url,
                urlKind = codeKind
            )
        }
    }


    /**
     * Each restricted product keeps its cart item id and its name and price values; images fall
     * back to an empty list when any level of the image chain is missing.
     */
    private fun mapCreditRestriction(creditRestriction: CreditRestrictionDto): CreditRestriction {
        return creditRestriction.let {
            val isCreditButtonAvailable = it.isCreditButtonAvailable
            val hasLoyaltyRestriction = it.hasLoyaltyRestriction
            val restrictedProducts = it.restrictedProducts.map {
                val info = it.product.info
                CreditRestriction.RestrictedProduct(
                    cartItemId = it.product.cartItemId,
                    name = info.name.value,
                    price = info.price.value,
                    images = info.images?.imageList?.items?.map { image -> mapProductImage(image.image) } ?: emptyList()
                )
            }

            CreditRestriction(
                isCreditButtonAvailable = isCreditButtonAvailable,
                hasLoyaltyRestriction = hasLoyaltyRestriction,
                restrictedProducts = restrictedProducts
            )
        }
    }

    /**
     * Only SBER and AEROFLOT have counterparts. Every other code maps to UNKNOWN, so codes without
     * a counterpart still produce a program entry.
     */
    private fun mapLoyaltyProgramCode(card: LoyaltyCardsResponse.Card) = when (card.code) {
        PartnersLoyaltyProgramCodesEnum.SBER -> CartPartnersLoyaltyProgramCode.SBER
        PartnersLoyaltyProgramCodesEnum.AEROFLOT -> CartPartnersLoyaltyProgramCode.AEROFLOT
        else -> CartPartnersLoyaltyProgramCode.UNKNOWN
    }
}
