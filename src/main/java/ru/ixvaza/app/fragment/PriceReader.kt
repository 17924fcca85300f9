/*
 * Singleton function object that forwards the ResponseReader to ApiProductCard.Price.invoke and
 * returns its result.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object PriceReader : (ResponseReader) -> ApiProductCard.Price {
    override fun invoke(reader: ResponseReader): ApiProductCard.Price {
        return ApiProductCard.Price.invoke(reader)
    }
}
