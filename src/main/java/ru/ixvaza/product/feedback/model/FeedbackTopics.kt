/*
 * Lists the feedback subjects a user can pick, each tied to a string resource for its visible
 * title; being Parcelable, a value can be put into a Bundle or Intent.
 */
package ru.ixvaza.product.feedback.model

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import resources.R

@Parcelize
enum class FeedbackTopics(
    @StringRes
    val title: Int,
) : Parcelable {
    BONUS(R.string.feedback_topic_bonus),
    CHECKOUT(R.string.feedback_topic_checkout),
    CUSTOM(R.string.feedback_topic_custom),
    DELIVERY(R.string.feedback_topic_delivery),
    PAYMENT(R.string.feedback_topic_payment),
    PRODUCT_SELECTION(R.string.feedback_topic_product_selection),
    REFUND(R.string.feedback_topic_refund),
    SITE_ERROR(R.string.feedback_topic_site_error),
}
