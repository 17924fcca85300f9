/*
 * Translates cart API fragments into cart models: single items, the totals block and the three
 * bundle variants. Every nullable field goes through its matching orDefault helper, so a missing
 * item or field still yields a CartItem instead of throwing. mapBundles hands one bundle union to
 * all three bundle mappers, and each returns an empty bundle when its variant is absent.
 */
package app.mapper

import app.extensions.orDefaultBoolean
import app.extensions.orDefaultInt
import app.extensions.orDefaultList
import app.extensions.orDefaultString
import ru.ixvaza.app.data.model.cart.BoxBundle
import ru.ixvaza.app.data.model.cart.BundleItem
import ru.ixvaza.app.data.model.cart.CartItem
import ru.ixvaza.app.data.model.cart.CartTotal
import ru.ixvaza.app.data.model.cart.DiscountBundle
import ru.ixvaza.app.data.model.cart.GiftBundle
import ru.ixvaza.app.fragment.ApiCart
import ru.ixvaza.app.fragment.ApiCartBundleUnion

class CartMapper {

    /**
     * A null argument, meaning the union is not a box bundle, gives an empty BoxBundle. A null
     * element inside items still produces a CartItem whose fields all come from helper calls on
     * null.
     */
    fun mapBoxBundle(asBoxBundleItem: ApiCartBundleUnion.AsBoxBundle?): BoxBundle {
        if (asBoxBundleItem == null) return BoxBundle(emptyList())
        return BoxBundle(
            items = asBoxBundleItem.items?.map {
                val item = it?.fragments?.apiCartBundleItem
                CartItem(
                    discount = item?.discount.orDefaultInt(),
                    id = item?.id.orDefaultString(),
                    isMarketingPrice = item?.isMarketingPrice.orDefaultBoolean(),
                    price = item?.price.orDefaultInt(),
                    productArticle = item?.product?.article.orDefaultString(),
                    quantity = item?.quantity.orDefaultInt(),
                )
            }.orDefaultList(),
        )
    }

    /**
     * This is the same item conversion as mapBoxBundle, read from the discount variant. A null
     * variant gives an empty DiscountBundle.
     */
    fun mapDiscountBundle(asBoxBundleItem: ApiCartBundleUnion.AsDiscountBundle?): DiscountBundle {
        if (asBoxBundleItem == null) return DiscountBundle(emptyList())
        return DiscountBundle(
            items = asBoxBundleItem.items?.map {
                val item = it?.fragments?.apiCartBundleItem
                CartItem(
                    discount = item?.discount.orDefaultInt(),
                    id = item?.id.orDefaultString(),
                    isMarketingPrice = item?.isMarketingPrice.orDefaultBoolean(),
                    price = item?.price.orDefaultInt(),
                    productArticle = item?.product?.article.orDefaultString(),
                    quantity = item?.quantity.orDefaultInt(),
                )
            }.orDefaultList(),
        )
    }

    /**
     * This is the same item conversion, read from the gift variant. A null variant gives an empty
     * GiftBundle.
     */
    fun mapGiftBundle(asBoxBundleItem: ApiCartBundleUnion.AsGiftBundle?): GiftBundle {
        if (asBoxBundleItem == null) return GiftBundle(emptyList())
        return GiftBundle(
            items = asBoxBundleItem.items?.map {
                val item = it?.fragments?.apiCartBundleItem
                CartItem(
                    discount = item?.discount.orDefaultInt(),
                    id = item?.id.orDefaultString(),
                    isMarketingPrice = item?.isMarketingPrice.orDefaultBoolean(),
                    price = item?.price.orDefaultInt(),
                    productArticle = item?.product?.article.orDefaultString(),
                    quantity = item?.quantity.orDefaultInt(),
                )
            }.orDefaultList(),
        )
    }

    /**
     * Every field is read through the apiCartItem fragment, so a null item, fragments or fragment
     * makes each field its helper's result for null.
     */
    fun mapCartItem(
        apiCart: ApiCart.Item?,
    ) = CartItem(
        discount = apiCart?.fragments?.apiCartItem?.discount.orDefaultInt(),
        id = apiCart?.fragments?.apiCartItem?.id.orDefaultString(),
        isMarketingPrice = apiCart?.fragments?.apiCartItem?.isMarketingPrice.orDefaultBoolean(),
        price = apiCart?.fragments?.apiCartItem?.price.orDefaultInt(),
        productArticle = apiCart?.fragments?.apiCartItem?.product?.article.orDefaultString(),
        quantity = apiCart?.fragments?.apiCartItem?.quantity.orDefaultInt(),
    )

    /**
     * Unlike the other mappers, this one can return null: a null total gives null, and otherwise
     * quantity and remains are copied unchanged.
     */
    fun mapCartTotal(
        apiCartTotal: ApiCart.Total?,
    ) = apiCartTotal?.let {
        CartTotal(
            quantity = it.quantity,
            remains = it.remains,
        )
    }

    /**
     * Always returns three entries in box, gift, discount order. For a gift bundle the result is
     * an empty BoxBundle, the filled GiftBundle and an empty DiscountBundle, and a null bundle
     * gives three empty bundles.
     */
    fun mapBundles(apiCartBundle: ApiCart.Bundle?): List<BundleItem> {
        return arrayListOf(
            mapBoxBundle(apiCartBundle?.fragments?.apiCartBundleUnion?.asBoxBundle),
            mapGiftBundle(apiCartBundle?.fragments?.apiCartBundleUnion?.asGiftBundle),
            mapDiscountBundle(apiCartBundle?.fragments?.apiCartBundleUnion?.asDiscountBundle),
        )
    }
}
