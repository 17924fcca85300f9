/*
 * Shows a bottom sheet that breaks a product price into a subtotal, a list of discounts and a
 * total, all taken from the price in the navigation arguments. onInitView sets the fallback price
 * as the subtotal and the display price as the total. It also builds the discount list and hands
 * it to the injected adapter before attaching that adapter to the RecyclerView. The list merges
 * the personal discounts with entries built for the sale discount and the special price, drops
 * zero amounts and orders the rest largest first.
 */
package ru.ixvaza.app.presentation.productcard.price

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import javax.inject.Inject
import personalprice.PersonalPriceAdapter
import priceformat.formatPrice
import priceformat.formatStyledPrice
import pricedetails.PriceDetailsFragmentArgs
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentPriceDetailsBinding
import ru.ixvaza.app.presentation.base.bottomsheet.BaseBottomSheetDialogFragment
import ru.ixvaza.common.model.product.v2.offer.ProductPersonalOfferDiscount
import ru.ixvaza.common.model.product.v2.pickDisplayPrice
import ru.ixvaza.common.model.product.v2.pickFallbackPrice
import ru.ixvaza.facade.models.common.ScreenName
import viewbinding.viewBinding

class PriceDetailsFragment :
    BaseBottomSheetDialogFragment(
        resId = R.layout.fragment_price_details
    ) {

    private val binding by viewBinding(FragmentPriceDetailsBinding::bind)
    private val args by navArgs<PriceDetailsFragmentArgs>()

    @Inject
    lateinit var personalPriceAdapter: PersonalPriceAdapter

    override fun getScreenName(): ScreenName? = null

    override fun onSheetCreated(): Unit = Unit

    override fun onInitView(savedInstanceState: Bundle?) {
        with(binding) {
            tvSubtotal.text = formatPrice(pickFallbackPrice(args.price))
            // Items are set before the adapter is attached, so the first layout already shows the
            // full list.
            personalPriceAdapter.setItems(buildPersonalOfferDiscounts())
            rvPersonalPrice.adapter = personalPriceAdapter
            tvTotal.text = formatStyledPrice(
                price = pickDisplayPrice(args.price),
                style = R.style.FontStyleHeadline_Medium_PriceBig
            )
        }
    }

    override fun onPostViewCreated(): Unit = Unit

    /**
     * Example: basePrice 1000, specialPrice 800, saleDiscount 0 and one personal discount of 50
     * give a special price entry of 200 followed by the 50 entry, with no sale entry.
     */
    private fun buildPersonalOfferDiscounts(): List<ProductPersonalOfferDiscount> = buildList {
        addAll(args.price.personalDiscounts)

        if (args.price.saleDiscount != 0) {
            add(
                ProductPersonalOfferDiscount(
                    amount = args.price.saleDiscount,
                    discountName = getString(R.string.personal_price_sale_discount)
                )
            )
        }
        // Специальная цена даёт скидку на разницу с базовой ценой
        if (args.price.specialPrice != 0 && args.price.specialPrice < args.price.basePrice) {
            add(
                ProductPersonalOfferDiscount(
                    amount = args.price.basePrice - args.price.specialPrice,
                    discountName = getString(R.string.personal_price_special_price)
                )
            )
        }
    }.filter {
        // Drops zero amounts that can still arrive through personalDiscounts, since only the added
        // sale and special price entries are checked before being added.
        it.amount != 0
    }.sortedWith(DiscountComparator())

    /**
     * Sorts by amount in descending order by comparing the second amount against the first; equal
     * amounts keep their original order because sortedWith is stable.
     */
    private class DiscountComparator : Comparator<ProductPersonalOfferDiscount> {
        override fun compare(
            o1: ProductPersonalOfferDiscount,
            o2: ProductPersonalOfferDiscount
        ) = (o1.amount to o2.amount).let { (a, b) ->
            b compareTo a
        }
    }
}
