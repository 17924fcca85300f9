/*
 * Shows one pay-later program as a composite view: a logo, a headline price, a collapsible card
 * with the program name, a buy button and four sections switched by a chip row. Construction
 * inflates the binding, resolves the four section titles, builds the chips from those titles and
 * attaches the benefits adapter. Callers then fill content through the setters and open or close
 * the card with updateExpandState. Chip taps switch the visible section, scroll the chip row and
 * then call onExpandClickListener.
 */
package ru.ixvaza.app.presentation.productcard.paylater.pager.adapter

import adapters.PayLaterAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.navigation.animateRotation
import app.navigation.animateVisibility
import app.binding.ViewPayLaterBinding as PayLaterBinding
import app.extensions.formatPrice
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.chip.ChipModel
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditBenefit
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditRestrictions
import ru.ixvaza.app.extensions.loadImage

class PayLaterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : ConstraintLayout(
    context,
    attrs,
) {

    private val binding = PayLaterBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = PayLaterAdapter()

    /**
     * Called at the end of every chip tap, after the section has been switched and the row
     * scrolled; by default it does nothing.
     */
    var onExpandClickListener: () -> Unit = {}

    /**
     * These four titles are assigned once in initTitles. Chip models and section visibility both
     * match on these strings, so two tabs with the same text would show both sections at once.
     */
    private lateinit var benefitsTitle: String
    private lateinit var termsTitle: String
    private lateinit var restrictionsTitle: String
    private lateinit var aboutTitle: String

    init {
        initTitles(context, attrs)
    }

    /**
     * Passes the same state and animate flag to both helpers, so the arrow and the card change
     * together.
     */
    fun updateExpandState(
        isExpanded: Boolean,
        animate: Boolean,
    ) {
        animateRotation(binding.arrowButton, isExpanded, animate)
        animateVisibility(binding.cardPayLater.root, isExpanded, animate)
    }

    fun setImage(imgUrl: String) {
        binding.logo.loadImage(imgUrl)
    }

    fun setTitle(title: String) {
        binding.cardPayLater.programName.text = title
    }

    fun setPriceValues(
        price: Int,
        duration: Int,
        prepayment: Int,
        monthOverPayment: Int,
    ) {
        with(binding) {
            // Only the price goes through formatPrice; the other three values are passed into
            // their format strings as raw Int values.
            this.price.text = resources.getString(R.string.pay_later_price_value, price.formatPrice())
            periodValue.text = resources.getString(R.string.pay_later_period_value, duration)
            firstPaymentValue.text =
                resources.getString(R.string.pay_later_first_payment_value, prepayment)
            overpaymentValue.text =
                resources.getString(R.string.pay_later_overpayment_value, monthOverPayment)
        }
    }

    /**
     * This when has no else branch, so a new ProductV2CreditType constant will not compile until
     * it is mapped here; five types share the credit label.
     */
    fun setType(type: ProductV2CreditType) {
        binding.payLaterButton.text = when (type) {
            ProductV2CreditType.LEASING -> resources.getString(R.string.pay_later_buy_with_leasing)
            ProductV2CreditType.DEFERRED_PAYMENT -> resources.getString(R.string.pay_later_buy_with_deferred_payment)
            ProductV2CreditType.CREDIT,
            ProductV2CreditType.PAYMENT_BY_PIECES,
            ProductV2CreditType.SMART_INSTALLMENT,
            ProductV2CreditType.UNKNOWN,
            -> resources.getString(R.string.pay_later_buy_with_credit)
        }
    }

    fun setButtonClickListener(listener: () -> Unit) {
        binding.payLaterButton.setOnClickListener {
            listener()
        }
    }

    fun setArrowClickListener(listener: () -> Unit) {
        binding.arrowButton.setOnClickListener {
            listener()
        }
    }

    fun setBenefits(benefits: List<ProductV2CreditBenefit>) {
        adapter.submitBenefits(benefits)
    }

    /**
     * Items get a dash prefix and newlines go only between them, so ["A", "B"] becomes "- A\n- B"
     * with no trailing break. An empty list gives empty text.
     */
    fun setTerms(terms: List<String>) {
        val text = StringBuilder()
        terms.forEachIndexed { index, term ->
            val item = "- $term"
            text.append(item)
            if (index < terms.size - 1) {
                text.append("\n")
            }
        }
        binding.cardPayLater.termsText.text = text.toString()
    }

    /**
     * Builds header, blank line, dash list, blank line, footer: header H, list [x], footer F gives
     * "H\n\n- x\n\nF". An empty list leaves the two separators back to back.
     */
    fun setRestrictions(restrictions: ProductV2CreditRestrictions) {
        val text = StringBuilder()

        text.append(restrictions.header)
        text.append("\n\n")

        restrictions.list.forEachIndexed { index, restriction ->
            text.append("- $restriction")
            if (index < restrictions.list.size - 1) {
                text.append("\n")
            }
        }

        text.append("\n\n")

        text.append(restrictions.footer)

        binding.cardPayLater.restrictionsText.text = text.toString()
    }

    fun setAbout(about: String) {
        binding.cardPayLater.aboutText.text = about
    }

    /**
     * Order matters: the titles must be assigned before setupChips reads them, or the lateinit
     * fields throw on access.
     */
    private fun initTitles(context: Context, attrs: AttributeSet) {
        benefitsTitle = resources.getString(PayLaterTab.BENEFITS.titleResId)
        termsTitle = resources.getString(PayLaterTab.TERMS.titleResId)
        restrictionsTitle = resources.getString(PayLaterTab.RESTRICTIONS.titleResId)
        aboutTitle = resources.getString(PayLaterTab.ABOUT.titleResId)
        setupChips()
        setupAdapter()
    }

    private fun setupAdapter() {
        binding.cardPayLater.benefitsRecycler.adapter = adapter
    }

    /**
     * Each chip uses its title for both fields, and the chips appear in the order of this list,
     * not the enum order.
     */
    private fun setupChips() = with(binding) {
        val items = listOf(
            ChipModel(benefitsTitle, benefitsTitle),
            ChipModel(termsTitle, termsTitle),
            ChipModel(restrictionsTitle, restrictionsTitle),
            ChipModel(aboutTitle, aboutTitle),
        )

        cardPayLater.chipGroupPayLater.apply {
            setView(R.layout.view_pay_later_chip)
            setChips(items)
            onChipClickListener = { chip ->
                updateSectionVisibility(chip)
                val chipView = findChipView(chip)

                // Keep the selected chip in view, leaving the scroll padding on its left
                val left = chipView.left - resources.getDimensionPixelSize(R.dimen.horizontal_scroll_padding)
                val top = chipView.top
                cardPayLater.scrollView.smoothScrollTo(left, top)

                onExpandClickListener()
            }
            // Marks Benefits as the starting chip. Here the chip is matched by its text, so it
            // relies on the title strings being unique.
            checkChipByText(benefitsTitle)
        }
    }

    /**
     * Shows the one section whose title equals the chip title and hides the rest; a title matching
     * none of the four hides all sections.
     */
    private fun updateSectionVisibility(model: ChipModel) = with(binding) {
        cardPayLater.benefitsRecycler.isVisible = model.title == benefitsTitle
        cardPayLater.termsText.isVisible = model.title == termsTitle
        cardPayLater.restrictionsText.isVisible = model.title == restrictionsTitle
        cardPayLater.aboutText.isVisible = model.title == aboutTitle
    }

    /**
     * Supplies only the title string resources; setupChips builds the chips and sets their order.
     */
    enum class PayLaterTab(
        @StringRes val titleResId: Int,
    ) {
        BENEFITS(titleResId = R.string.pay_later_benefits),
        TERMS(titleResId = R.string.pay_later_terms),
        RESTRICTIONS(titleResId = R.string.pay_later_restrictions),
        ABOUT(titleResId = R.string.pay_later_about)
    }
}
