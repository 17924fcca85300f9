/*
 * Shows a merchant name and a formatted order total, switching between a shimmer placeholder and
 * the content through setState. Setup applies equal padding on all sides and starts in Loading. A
 * Normal state hides the shimmer, fills in the label and total, and toggles the cart icons by
 * isShowCart.
 */
package com.yandex.pay.base.presentation.views.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.yandex.pay.base.api.CurrencyCode
import databinding.SummaryItemBinding
import formatters.PriceFormatter
import java.util.Currency
import strings.CoreStrings
import resources.DimenRes
import utils.dimen
import utils.gone
import utils.hide
import utils.locale
import utils.show
import utils.visible

/**
 * View for displaying payment item with
 * given title and price, loading placeholder
 * might be applied with [SummaryItemView.ViewState.Loading]
 *
 * Notes:
 *  Layout is inflated in constructor
 *  without extra function calls, so you
 *  will get viewAccessors as soon as
 *  view created
 */
public class SummaryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    public sealed interface ViewState {
        data class Normal(
            val merchantName: String?,
            val currencyCode: CurrencyCode,
            val orderSum: String,
            val isClickable: Boolean,
            val isShowCart: Boolean
        ) : ViewState

        object Loading : ViewState
    }

    private val binding: SummaryItemBinding = SummaryItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Kotlin runs initializers in declaration order, so binding on the line above is already
     * inflated when setState is called here.
     */
    init {
        val space = context.dimen(DimenRes.summary_item_padding).toInt()
        setPadding(space, space, space, space)
        // Starting in Loading keeps the shimmer visible until the first Normal state arrives.
        setState(ViewState.Loading)
    }

    public fun setState(state: ViewState) {
        when (state) {
            is ViewState.Loading -> showLoading()
            is ViewState.Normal -> showNormal(state)
        }
    }

    private fun showLoading() {
        binding.ypayShimmer.visible()
        // Setting alpha to zero hides the content but keeps its layout space, so the view's size
        // does not jump when content appears.
        binding.ypayTotal.alpha = 0f
        binding.ypayContainerLabel.alpha = 0f
        // Loading hides only the accessory image and leaves the cart image as it was.
        binding.ypayCardItemAccessoryImage.gone()
    }

    private fun showNormal(state: ViewState.Normal) {
        binding.ypayShimmer.hide()
        setMerchantName(state.merchantName)
        setTotal(state)
        updateAccessoryVisibility(state)
    }

    private fun updateAccessoryVisibility(state: ViewState.Normal) {
        // The accessory image and the cart image always share the same visibility, taken from
        // isShowCart.
        binding.ypayCardItemAccessoryImage.isVisible = state.isShowCart
        binding.ypayImageviewCart.isVisible = state.isShowCart
    }

    private fun setMerchantName(merchantName: String?) {
        binding.ypayContainerLabel.show()
        // A null merchant name falls back to the localized default merchant string.
        binding.ypayMerchantName.text = merchantName ?: context.getString(CoreStrings.yandex_pay_default_merchant)
    }

    private fun setTotal(state: ViewState.Normal) {
        binding.ypayTotal.show()
        // Currency.getInstance expects an ISO 4217 code built from CurrencyCode's string form and
        // throws IllegalArgumentException for an unknown code. orderSum goes to the formatter
        // unparsed, together with the view's locale.
        binding.ypayTotal.text = PriceFormatter.format(
            currency = Currency.getInstance(state.currencyCode.toString()),
            locale = context.locale,
            amount = state.orderSum
        )
    }
}
