/*
 * Function object that delegates to ApiProductCard.Rating.invoke and passes the ResponseReader
 * through unchanged.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object RatingReader : (ResponseReader) -> ApiProductCard.Rating {
    override fun invoke(reader: ResponseReader): ApiProductCard.Rating {
        return ApiProductCard.Rating.invoke(reader)
    }
}
