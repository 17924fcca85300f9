/*
 * Each function builds an adapter delegate that ties one PaymentResultItem subtype to its own view
 * binding, inflating the layout without attaching it to the parent. Where a bind block is present,
 * it copies the item's fields into the views each time an item is bound. Because every delegate
 * declares PaymentResultItem as its base type, they can be combined to render one mixed list of
 * result rows.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import androidx.core.view.isVisible
import bs.CoreStrings
import com.yandex.pay.base.presentation.views.backendfeedback.BackendFeedbackInfoView
import gl.ItemBackendFeedbackBinding
import sr.PaymentResultItem
import ug.adapterDelegateViewBinding

/**
 * Product rows show the item text through a formatted string resource and show a price only when
 * one is present.
 */
fun productAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.ProductItem, PaymentResultItem, ItemPaymentResultProductBinding>(
        { layoutInflater, root -> ItemPaymentResultProductBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            val itemData = item as PaymentResultItem.ProductItem

            binding.text.text = context.getString(R.string.paymentResult_product_fmt, itemData.text)

            // Both branches set visibility explicitly, so what appears depends only on the current
            // item and not on what the same views showed before: a non-null price is written and
            // shown, while a null price hides the view.
            itemData.price?.let {
                binding.price.text = it
                binding.price.isVisible = true
            } ?: run {
                binding.price.isVisible = false
            }
        }
    }

/**
 * Has no bind block, so the row shows only what its layout defines and reads nothing from the
 * item.
 */
fun buttonBackDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.ButtonBack, PaymentResultItem, ItemPaymentResultButtonBackBinding>(
        { layoutInflater, root -> ItemPaymentResultButtonBackBinding.inflate(layoutInflater, root, false) }
    ) {
    }

/**
 * Copies the summary item's text into the single summary view.
 */
fun summaryAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.SummaryItem, PaymentResultItem, ItemPaymentResultSummaryBinding>(
        { layoutInflater, root -> ItemPaymentResultSummaryBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.summary.text = (item as PaymentResultItem.SummaryItem).text
        }
    }

fun totalAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.TotalItem, PaymentResultItem, ItemPaymentResultTotalBinding>(
        { layoutInflater, root -> ItemPaymentResultTotalBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.total.text = (item as PaymentResultItem.TotalItem).text
        }
    }

fun merchantTitleAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.MerchantTitle, PaymentResultItem, ItemPaymentResultMerchantTitleBinding>(
        { layoutInflater, root -> ItemPaymentResultMerchantTitleBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.title.text = (item as PaymentResultItem.MerchantTitle).merchantTitle
        }
    }

/**
 * Like the back button, the divider binds no item data.
 */
fun dividerAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.Divider, PaymentResultItem, ItemPaymentResultDividerBinding>(
        { layoutInflater, root -> ItemPaymentResultDividerBinding.inflate(layoutInflater, root, false) }
    ) {
    }

fun cashbackAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.Cashback, PaymentResultItem, ItemPaymentResultCashbackBinding>(
        { layoutInflater, root -> ItemPaymentResultCashbackBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.text.text = (item as PaymentResultItem.Cashback).text
        }
    }

fun cardAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.Card, PaymentResultItem, ItemPaymentResultCardBinding>(
        { layoutInflater, root -> ItemPaymentResultCardBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.text.text = (item as PaymentResultItem.Card).text
        }
    }

/**
 * Plus points are bound by writing the item text into the text view of the inflated binding.
 */
fun plusPointsAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.PlusPoints, PaymentResultItem, ItemPaymentResultCartBinding>(
        { layoutInflater, root -> ItemPaymentResultCartBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.text.text = (item as PaymentResultItem.PlusPoints).text
        }
    }

fun errorCodeAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.ErrorCode, PaymentResultItem, ItemPaymentResultErrorCodeBinding>(
        { layoutInflater, root -> ItemPaymentResultErrorCodeBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.text.text = (item as PaymentResultItem.ErrorCode).text
        }
    }

fun discountAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.Discount, PaymentResultItem, ItemPaymentResultDiscountBinding>(
        { layoutInflater, root -> ItemPaymentResultDiscountBinding.inflate(layoutInflater, root, false) }
    ) {
        // colorType and text are assigned as binding variables rather than to a view, so the
        // layout's own expressions decide how they are displayed.
        bind {
            (item as PaymentResultItem.Discount).let { discount ->
                binding.apply {
                    colorType = discount.colorType
                    text = discount.text
                    // A null priceBaseLine hides the extra text view; the text is still assigned,
                    // so a hidden view holds null rather than an earlier value.
                    discountTextView.isVisible = discount.priceBaseLine != null
                    discountTextView.text = discount.priceBaseLine
                }
            }
        }
    }

fun backendFeedbackAdapterDelegate() =
    adapterDelegateViewBinding<PaymentResultItem.BackendFeedback, PaymentResultItem, ItemBackendFeedbackBinding>(
        { layoutInflater, root -> ItemBackendFeedbackBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            val visibleItem = item as PaymentResultItem.BackendFeedback
            // Items without their own title fall back to the generic error title
            val errorTitleId = visibleItem.titleRes ?: CoreStrings.payment_result_error_title
            // Only the title varies between items; the description is always the same generic
            // error description. For example, with titleRes null, both the title and the text come
            // from the generic CoreStrings error resources.
            val textInfo = BackendFeedbackInfoView.FeedbackInfo(
                title = context.getString(errorTitleId),
                text = context.getString(CoreStrings.payment_result_error_description)
            )
            // The feedback view is always shown in its Error kind, whatever the item's title.
            binding.root.show(BackendFeedbackInfoView.FeedbackKind.Error, textInfo)
        }
    }
