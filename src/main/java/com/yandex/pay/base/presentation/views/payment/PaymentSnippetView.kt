package com.yandex.pay.base.presentation.views.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yandex.pay.base.presentation.views.extentions.loadImage
import databinding.PaymentSnippetBinding
import io.TextStyles
import strings.CorePlurals
import strings.CoreStrings
import resources.DimenRes
import resources.Drawables
import utils.animateVisibility
import utils.dimen
import utils.drawable
import utils.gone
import utils.hide
import utils.setStyledText
import utils.show

/**
 * Payment snippet view, it may show
 * various options of selected card,
 * see [PaymentSnippetView.ViewState]
 *
 * Notes:
 *  Layout is inflated in constructor
 *  without extra function calls, so you
 *  will get viewAccessors as soon as
 *  view created.
 */
public class PaymentSnippetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflating in the property initializer attaches the layout before init runs, so setState in
     * init already has its views.
     */
    private val binding = PaymentSnippetBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Possible states of content values,
     * also includes properties for additional
     * visual parameters.
     */
    public sealed interface ViewState {
        /**
         * Note: show ypay like button, but also handle click
         * as default in case whose state hs not been handled explicitly
         */
        object Loading : ViewState

        // isClickable sets both the view's clickability and whether the accessory image is shown.
        data class Card(
            val text: String,
            val bankLogoUrl: String?,
            val isClickable: Boolean,
            val cardAccessibilityDescription: String
        ) : ViewState

        object Empty : ViewState

        data class PlusPoints(val plusPoints: Int, val isClickable: Boolean) : ViewState {

            companion object
        }
    }

    init {
        // Only vertical padding is applied; horizontal insets are left to the layout.
        val space = context.dimen(DimenRes.snippet_padding).toInt()
        setPadding(0, space, 0, space)
        // Starts with the shimmer shown until a real state arrives.
        setState(ViewState.Empty)
    }

    /**
     * bankLogoUrl - Bank logo url, a default
     *               icon is shown if it is null
     * isClickable - Whether is view clickable, as
     *               this view acts as button,
     *               optimal is to disable it if
     *               no card selected
     * text        - Just some text that will be shown
     */
    public fun setState(state: ViewState) {
        // The when is exhaustive over the sealed interface, so adding a ViewState forces a branch
        // here.
        when (state) {
            is ViewState.Empty -> showEmpty(binding)
            is ViewState.Loading -> showYpayButton(binding)
            is ViewState.Card -> showCard(binding, state)
            is ViewState.PlusPoints -> showPlusPoints(binding, state)
        }
    }

    /**
     * Clickability is left unchanged here, so it keeps whatever the previous state set.
     */
    private fun showEmpty(binding: PaymentSnippetBinding) {
        binding.ypayLabel.gone()
        binding.ypayShimmer.show()
        binding.ypayIcon.hide()
        binding.ypayText.hide()
        binding.ypayAccessoryImage.hide()
    }

    private fun showYpayButton(binding: PaymentSnippetBinding) {
        // Always clickable, unlike Card and PlusPoints, which take clickability from the state.
        isClickable = true
        binding.ypayLabel.gone()
        binding.ypayShimmer.hide()
        binding.ypayIcon.show()
        binding.ypayText.show()
        binding.ypayAccessoryImage.show()

        binding.ypayText.setText(CoreStrings.yandex_pay_title)
        binding.ypayIcon.setImageDrawable(drawable(Drawables.yandex_pay_logo))
        binding.ypayIcon.contentDescription = context.getString(CoreStrings.yandex_pay_logo_accessibility)
    }

    private fun showCard(binding: PaymentSnippetBinding, state: ViewState.Card) {
        isClickable = state.isClickable

        binding.ypayIcon.show()
        binding.ypayText.show()
        binding.ypayLabel.show()
        // Fades the accessory image in or out over 400 ms, so it only appears when the snippet can
        // be clicked.
        binding.ypayAccessoryImage.animateVisibility(
            show = state.isClickable,
            duration = 400L
        )
        // INVISIBLE instead of the default hide keeps the shimmer's space in the layout.
        binding.ypayShimmer.hide(visibility = View.INVISIBLE)

        binding.ypayIcon.loadBankLogo(state.bankLogoUrl)
        binding.ypayLabel.setText(CoreStrings.yandex_pay_card)
        binding.ypayText.text = state.text
        binding.ypayText.contentDescription = state.cardAccessibilityDescription
    }

    private fun showPlusPoints(binding: PaymentSnippetBinding, state: ViewState.PlusPoints) {
        isClickable = state.isClickable

        binding.ypayIcon.show()
        binding.ypayText.show()
        binding.ypayLabel.show()
        binding.ypayShimmer.hide(visibility = View.INVISIBLE)
        binding.ypayAccessoryImage.animateVisibility(
            show = state.isClickable,
            duration = 400L
        )

        binding.ypayIcon.loadImage(Drawables.plus_points_icon)
        binding.ypayLabel.setText(CoreStrings.yandex_pay_loyalty_program)
        binding.ypayText.setPlusPointsLabel(state)
    }

    private fun ImageView.loadBankLogo(bankLogoUrl: String?) {
        if (bankLogoUrl != null) {
            // The placeholder is shown while the URL loads and stays if it fails.
            loadImage(bankLogoUrl, Drawables.bank_logo_placeholder)
        } else {
            // With no URL, the placeholder drawable itself is the image to load.
            loadImage(Drawables.bank_logo_placeholder)
        }
    }

    private fun TextView.setPlusPointsLabel(state: ViewState.PlusPoints) {
        // The value -1 means the limit-reached text is shown instead of a count.
        if (state.plusPoints == -1) {
            setStyledText(context.getString(CoreStrings.yandex_pay_plus_points_limit_reached), TextStyles.default())
        } else {
            // The count is passed twice: once to choose the plural form and once as the format
            // argument, so 5 gives the "5 points" form.
            val quantityString = resources.getQuantityString(
                CorePlurals.yandex_pay_plus_points,
                state.plusPoints,
                state.plusPoints
            )
            setStyledText(quantityString, TextStyles.default())
        }
    }
}
