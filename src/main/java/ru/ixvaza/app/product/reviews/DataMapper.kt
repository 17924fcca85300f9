/*
 * Top-level response mapper returned by responseFieldMapper; it hands the reader to Data.parse,
 * which descends through product, addReview and error.
 */
package ru.ixvaza.app.product.reviews

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

internal class DataMapper : ResponseFieldMapper<SendReviewMutation.Data> {
    override fun map(responseReader: ResponseReader): SendReviewMutation.Data {
        return SendReviewMutation.Data.parse(responseReader)
    }
}
