/*
 * Wraps Error.parse as a function value so AddReview.parse can read its nullable error object.
 */
package ru.ixvaza.app.product.reviews

import com.apollographql.apollo.api.internal.ResponseReader

internal object ErrorReader : (ResponseReader) -> SendReviewMutation.Error {
    override fun invoke(reader: ResponseReader): SendReviewMutation.Error {
        return SendReviewMutation.Error.parse(reader)
    }
}
