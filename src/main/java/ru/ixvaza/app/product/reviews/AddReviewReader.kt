/*
 * Wraps AddReview.parse as a function value so Product.parse can read the nullable addReview
 * object.
 */
package ru.ixvaza.app.product.reviews

import com.apollographql.apollo.api.internal.ResponseReader

internal object AddReviewReader : (ResponseReader) -> SendReviewMutation.AddReview {
    override fun invoke(reader: ResponseReader): SendReviewMutation.AddReview {
        return SendReviewMutation.AddReview.parse(reader)
    }
}
