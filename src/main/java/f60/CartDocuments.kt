/*
 * Holds the GraphQL fragment text that the cart queries append, built by string concatenation.
 * Each fragment that is spread must also be defined in the same document, so each whole fragment
 * constant ends by appending the fragments it spreads: CART_FRAGMENT and CART_ITEMS_FRAGMENT
 * append BUNDLE_ITEMS, which appends CartProductDocument. Every piece starts with a space, so
 * joined pieces never run two names together. The selections mirror the DTO nesting, so a change
 * here goes with a change in the matching DTO.
 */
package f60

/** The GraphQL text of the cart fragments, in the nesting of the DTOs beside this file. */
private const val IMAGES = "imageList { items { image { src alt retinaSrc } } }"

/**
 * The discount selection that every priced node shares, read into DiscountDto.
 */
private const val DISCOUNTS = "appliedDiscounts { amount name }"

/**
 * Vip service products select id and price as { value } objects, and their images without
 * imageList; this matches VipService.Data rather than the main product.
 */
const val CartProductDocument =
    " fragment CartProduct on Product { id article code name { name } brand { name } isService isVipService" +
        " images { $IMAGES } price { amount { price oldPrice marketingPrice } } section { section { id name url slug } } url breadcrumbs" +
        " codeKinds { codeKind { name } } vipServices { vip { section { section { id name url slug } } products { products { product {" +
        " id { value } article brand name isService isVipService price { value } url breadcrumbs images { image { src alt retinaSrc } } } } } } } }"

/**
 * A related item's own product is selected, but not its related items, so the nesting stops after
 * one level.
 */
private const val RELATED =
    "related { items { isAvailable items { item { cartId quantity discount price $DISCOUNTS product { product { ...CartProduct } } } } } }"

/**
 * Defines the CartItem, BundleItem, Gift and Bundles fragments; the items of a gift bundle select
 * both bundleItem and gift wrappers.
 */
private const val BUNDLE_ITEMS =
    " fragment CartItem on CartItem { cartId quantity minQuantity maxQuantity discount price $DISCOUNTS product { product { ...CartProduct } } $RELATED }" +
        " fragment BundleItem on BundleItem { cartId quantity discount isFree isMarketingPrice price $DISCOUNTS product { product { ...CartProduct } } $RELATED }" +
        " fragment Gift on Gift { cartId proposalId quantity discount isFree isMarketingPrice price $DISCOUNTS product { product { ...CartProduct } } $RELATED }" +
        " fragment Bundles on CartBundle { gift { giftBundle { id price name quantity size discount $DISCOUNTS" +
        " proposals { proposal { id products { product { ...CartProduct } } } }" +
        " items { bundleItem { item { ...BundleItem } } gift { gift { ...Gift } } } } }" +
        " discount { discountBundle { id quantity discount price $DISCOUNTS product { product { ...CartProduct } } items { item { ...BundleItem } } } }" +
        " box { boxBundle { id quantity discount price $DISCOUNTS product { product { ...CartProduct } } items { item { ...BundleItem } } } } }" +
        CartProductDocument

internal const val CART_FRAGMENT =
    " fragment CartFragment on Cart { banners { banner { code priority buttonText color urlKind title showCloseButton description url" +
        " codeKind { codeKind } iconImage { image } backgroundImage { image } } } cartItems { cartItem { ...CartItem } } bundles { ...Bundles }" +
        " total { total { quantity remains grandTotal discount accruals { accrual { name amount } } bundleDiscount couponDiscount" +
        " giftBundleDiscount giftCardDiscount marketingPriceDiscount oldPriceDiscount bonusCardDiscount storeBonusCardDiscount uniqueQuantity } }" +
        " creditRestriction { restriction { creditRestriction { isCreditButtonAvailable hasLoyaltyRestriction" +
        " restrictedProducts { product { cartItemId info { name { value } price { value } images { $IMAGES } } } } } } }" +
        " loyaltyCards { loyaltyCard { number } } }" + BUNDLE_ITEMS

/**
 * Selects only groups and bundles: the items without banners, totals, credit or loyalty cards.
 */
internal const val CART_ITEMS_FRAGMENT =
    " fragment CartItemsFragment on Cart { groups { cartItem { ...CartItem } } bundles { ...Bundles } }" + BUNDLE_ITEMS
