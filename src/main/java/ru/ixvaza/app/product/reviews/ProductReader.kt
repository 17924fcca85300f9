/*
 * Wraps Product.parse as a function value so Data.parse can read the nullable product object.
 */
package ru.ixvaza.app.product.reviews

import com.apollographql.apollo.api.internal.ResponseReader

internal object ProductReader : (ResponseReader) -> SendReviewMutation.Product {
    override fun invoke(reader: ResponseReader): SendReviewMutation.Product {
        return SendReviewMutation.Product.parse(reader)
    }
}
