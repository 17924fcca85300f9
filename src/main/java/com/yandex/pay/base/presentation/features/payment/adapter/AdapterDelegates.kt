/*
 * Builds the list adapter delegates for a payment screen, turning DelegateItem subtypes into bound
 * rows: a billing-contact placeholder, a billing contact, a cart snippet and an order summary.
 * Each delegate inflates its view binding, claims items by their runtime type, and in its bind
 * block picks a private helper for the item's state. The helpers push a ViewState into
 * PaymentSnippetView or SummaryItemView, or recolor a billing contact row through
 * setErrorVisibility. Click handling is set during binding, so callbacks come from whichever item
 * was bound last.
 */
package com.yandex.pay.base.presentation.features.payment.adapter

import adapterdelegates.AdapterDelegate
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import bindings.BillingContactBinding
import bindings.PaymentSnippetItemBinding
import bindings.SummaryItemBinding
import com.yandex.pay.base.presentation.views.payment.PaymentSnippetView
import com.yandex.pay.base.presentation.views.payment.SummaryItemView
import dsl.DslViewBindingListAdapterDelegate
import extensions.hide
import extensions.locale
import extensions.setTextOrHide
import extensions.show
import formatting.PaymentTextFormatter
import helpers.requireViewOfType
import logos.BankLogoMapper
import model.CartConfig
import model.DefaultCardUseCase
import model.DelegateItem
import strings.CardField
import texts.BillingTexts
import resources.ColorRes
import validation.ValidationErrors

/**
 * Binds a cart button config by putting the snippet into its Loading state and sending taps to the
 * item's onClick.
 */
private fun bindButtonItem(binding: PaymentSnippetItemBinding, item: CartConfig.Button) {
    binding.paymentSnippetView.requireViewOfType(Button::class.java)
    binding.paymentSnippetView.setState(PaymentSnippetView.ViewState.Loading)
    binding.paymentSnippetView.setOnClickListener { item.onClick() }
}

/**
 * Builds a Card state from the billing contact, with a remote logo URL, a local fallback logo and
 * an accessibility description from PaymentTextFormatter.
 */
private fun bindBillingItem(binding: PaymentSnippetItemBinding, item: CartConfig.Billing) {
    val bankLogoUrl = PaymentTextFormatter.bankLogoUrl(binding.root.context, item.contact)
    // Resolved with the resources' locale; stays null when the contact has no bankLogo, so the
    // view gets no fallback resource.
    val fallbackBankLogoResource = item.contact.bankLogo?.let { logoLocalResId ->
        BankLogoMapper.map(logoLocalResId, binding.root.resources.locale)
    }
    val paymentMethodDescription =
        PaymentTextFormatter.cardAccessibilityDescription(binding.root.context, item.contact)

    // The chevron is always shown for a billing card.
    binding.paymentSnippetView.setState(
        PaymentSnippetView.ViewState.Card(
            bankLogoUrl = bankLogoUrl,
            fallbackBankLogoResource = fallbackBankLogoResource,
            showChevron = true,
            paymentMethodDescription = paymentMethodDescription
        )
    )
    binding.paymentSnippetView.requireViewOfType(Button::class.java)
    binding.paymentSnippetView.setOnClickListener { item.onClick() }
}

/**
 * Turns the plus-points state into a PlusPoints view state; Unavailable is passed as -1 points,
 * while Available passes its own count, both with a chevron.
 */
private fun bindStateItem(binding: PaymentSnippetItemBinding, item: CartConfig.Snippet) {
    when (val points = item.points) {
        is CartConfig.Snippet.PlusPointsState.Unavailable ->
            binding.paymentSnippetView.setState(PaymentSnippetView.ViewState.PlusPoints(-1, showChevron = true))

        is CartConfig.Snippet.PlusPointsState.Available ->
            binding.paymentSnippetView.setState(PaymentSnippetView.ViewState.PlusPoints(points.points, showChevron = true))
    }
    binding.paymentSnippetView.requireViewOfType(Button::class.java)
    binding.paymentSnippetView.setOnClickListener { item.onClick() }
}

/**
 * Used for CartConfig.Empty: sets the Empty state and removes the listener, so a reused view that
 * last showed a clickable snippet no longer fires that item's callback.
 */
private fun clearSnippet(binding: PaymentSnippetItemBinding) {
    binding.paymentSnippetView.setState(PaymentSnippetView.ViewState.Empty)
    binding.paymentSnippetView.setOnClickListener(null)
}

/**
 * Summary data not present yet, so the summary view shows Loading.
 */
private fun bindEmptySummaryItem(binding: SummaryItemBinding) {
    binding.summaryItemView.setState(SummaryItemView.ViewState.Loading)
}

/**
 * The last argument only records whether an onClick exists, separate from the item's own clickable
 * flag.
 */
private fun bindSummaryItem(binding: SummaryItemBinding, item: DefaultCardUseCase.Summary) {
    binding.summaryItemView.setState(
        SummaryItemView.ViewState.Normal(
            item.merchantName,
            item.currencyCode,
            item.orderSum,
            item.clickable,
            item.onClick != null,
        )
    )
}

/**
 * Applies or clears error styling on a billing contact row; both branches set the indicator
 * visibility, the icon tint and the subtitle color, so a reused row never keeps colors from its
 * previous binding.
 */
private fun setErrorVisibility(binding: BillingContactBinding, hasError: Boolean) {
    if (hasError) {
        binding.ypayErrorIndicatorImage.show()

        // The color is resolved against the context's current theme, so theme-dependent values
        // follow the active theme.
        val errorColor = ResourcesCompat.getColor(
            binding.root.context.resources, ColorRes.errorText, binding.root.context.theme
        )
        // SRC_IN replaces the icon's color with the tint while keeping its alpha shape.
        ImageViewCompat.setImageTintMode(binding.ypayIcon, PorterDuff.Mode.SRC_IN)
        ImageViewCompat.setImageTintList(binding.ypayIcon, ColorStateList.valueOf(errorColor))
        binding.ypaySubtitle.setTextColor(errorColor)
    } else {
        binding.ypayErrorIndicatorImage.hide()

        val textColor = ResourcesCompat.getColor(
            binding.root.context.resources, ColorRes.secondaryText, binding.root.context.theme
        )
        ImageViewCompat.setImageTintMode(binding.ypayIcon, PorterDuff.Mode.SRC_IN)
        ImageViewCompat.setImageTintList(binding.ypayIcon, ColorStateList.valueOf(textColor))
        binding.ypaySubtitle.setTextColor(textColor)
    }
}

/**
 * Delegate for the row shown in place of a billing contact.
 */
fun billingContactHolderAdapterDelegate(): AdapterDelegate<List<DelegateItem>> {
    return DslViewBindingListAdapterDelegate<DelegateItem.BillingContactHolder, DelegateItem, BillingContactBinding>(
        { layoutInflater, root -> BillingContactBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is DelegateItem.BillingContactHolder },
        {
            // The bind argument is ignored; every bind redraws the whole row.
            bind { _ ->
                val binding = this.binding
                binding.root.setOnClickListener { item.onClick() }

                // The title is always hidden and the subtitle shows a fixed prompt string.
                binding.ypayTitle.hide()
                binding.ypaySubtitle.show()
                // Always in error styling, so the placeholder reads as a required field.
                setErrorVisibility(binding, true)
                binding.ypaySubtitle.setText(context.getString(CardField.billingContactHolderSubtitle))
            }
        },
        { parent -> LayoutInflater.from(parent.context) }
    )
}

/**
 * Delegate for a filled billing contact row, whose subtitle shows either field errors or other
 * error text.
 */
fun billingContactItemAdapterDelegate(): AdapterDelegate<List<DelegateItem>> {
    return DslViewBindingListAdapterDelegate<DelegateItem.BillingContact, DelegateItem, BillingContactBinding>(
        { layoutInflater, root -> BillingContactBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is DelegateItem.BillingContact },
        {
            bind { _ ->
                val binding = this.binding
                val receiver = item
                binding.root.show()
                binding.root.requireViewOfType(Button::class.java)
                binding.root.setOnClickListener { item.onClick() }

                // Title text comes from BillingTexts for this contact.
                binding.ypayTitle.setTextOrHide(BillingTexts.title(receiver.contact, context))

                val contact = receiver.contact
                val validationErrors = contact.validationErrors
                // The same FailedFieldErrors check picks both the styling and the subtitle source;
                // any other validationErrors value gets normal colors and BillingTexts.errorText
                // for the whole contact.
                setErrorVisibility(binding, validationErrors is ValidationErrors.FailedFieldErrors)
                if (validationErrors is ValidationErrors.FailedFieldErrors) {
                    binding.ypaySubtitle.setTextOrHide(
                        BillingTexts.fieldErrorText(
                            validationErrors,
                            context
                        )
                    )
                } else {
                    binding.ypaySubtitle.setTextOrHide(
                        BillingTexts.errorText(
                            contact,
                            context
                        )
                    )
                }
            }
        },
        { parent -> LayoutInflater.from(parent.context) }
    )
}

/**
 * Delegate for cart snippet rows, which dispatches on the item's CartConfig.
 */
fun listItemAdapterDelegate(): AdapterDelegate<List<DelegateItem>> {
    return DslViewBindingListAdapterDelegate<DelegateItem.CartItem, DelegateItem, PaymentSnippetItemBinding>(
        { layoutInflater, root -> PaymentSnippetItemBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is DelegateItem.CartItem },
        {
            bind { _ ->
                val binding = this.binding

                // Each config subtype has its own helper; only Empty clears the click listener
                // instead of setting one.
                when (val receiver = item.config) {
                    is CartConfig.Button -> bindButtonItem(binding, receiver)
                    is CartConfig.Billing -> bindBillingItem(binding, receiver)
                    is CartConfig.Snippet -> bindStateItem(binding, receiver)
                    is CartConfig.Empty -> clearSnippet(binding)
                }
            }
        },
        { parent -> LayoutInflater.from(parent.context) }
    )
}

/**
 * Delegate for the order summary row, which shows Loading for Empty and full details for Summary.
 */
fun summaryItemAdapterDelegate(): AdapterDelegate<List<DelegateItem>> {
    return DslViewBindingListAdapterDelegate<DelegateItem.SummaryItem, DelegateItem, SummaryItemBinding>(
        { layoutInflater, root -> SummaryItemBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is DelegateItem.SummaryItem },
        {
            bind { _ ->
                val binding = this.binding

                when (val receiver = item.summary) {
                    is DefaultCardUseCase.Empty -> bindEmptySummaryItem(binding)
                    is DefaultCardUseCase.Summary -> {
                        // A listener is attached only when onClick is non-null; no branch here
                        // sets it to null.
                        receiver.onClick?.let { onClick ->
                            binding.summaryItemView.setOnClickListener { onClick() }
                        }
                        // The state is set after the listener and passes clickable along with
                        // whether onClick is present.
                        bindSummaryItem(binding, receiver)
                    }
                }
            }
        },
        { parent -> LayoutInflater.from(parent.context) }
    )
}
