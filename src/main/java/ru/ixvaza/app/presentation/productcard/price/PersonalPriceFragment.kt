/*
 * Bottom sheet that breaks a product's personal price into parts: the base price at the top, the
 * list of discounts, and the final price below. Every value comes from the navigation arguments.
 * bindViews fills each view once and hands the injected adapter its list before attaching it to
 * the list view.
 */
package ru.ixvaza.app.presentation.productcard.price

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import app.adapter.PersonalPriceAdapter
import app.args.PersonalPriceArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.formatPrice
import javax.inject.Inject
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.pickFallbackPrice as getBasePrice
import ru.ixvaza.common.model.product.v2.pickDisplayPrice as getFinalPrice
import ru.ixvaza.common.model.product.v2.offer.ProductPersonalOfferDiscount
import app.binding.PersonalPriceBinding as FragmentPersonalPriceBinding
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment

class PersonalPriceFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_personal_price) {

    private val binding by viewBinding(FragmentPersonalPriceBinding::bind)

    private val args by navArgs<PersonalPriceArgs>()

    @Inject
    lateinit var personalPriceAdapter: PersonalPriceAdapter

    fun setupListeners() {
        // Do nothing
    }

    fun clearListeners() {
        // Do nothing
    }

    override fun bindViews(saveState: Bundle?) {
        with(binding) {
            // Both prices use the same ruble template; the imported pick functions, used here
            // under aliases, decide which product price each line shows.
            oldPriceValue.setText(getString(R.string.price_rub_symbol_template, args.productV2.getBasePrice().formatPrice()))
            // A non-zero sale discount becomes an extra first row, labelled from a string resource
            // and placed ahead of the personal discounts. For example, a sale discount of 500 and
            // two personal discounts give three rows; a sale discount of zero gives only the two
            // personal rows.
            if (args.productV2.saleDiscount != 0) {
                personalPriceAdapter.submitList(
                    listOf(
                        ProductPersonalOfferDiscount(
                            args.productV2.saleDiscount,
                            getString(R.string.personal_price_sale_discount)
                        )
                    ) + args.productV2.personalDiscounts
                )
            } else {
                personalPriceAdapter.submitList(args.productV2.personalDiscounts)
            }
            priceList.setAdapter(personalPriceAdapter)
            discountValue.setText(
                getString(R.string.price_rub_symbol_template, args.productV2.getFinalPrice().formatPrice())
            )
        }
    }

}
