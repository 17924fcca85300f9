/*
 * Function object that delegates to ApiProductCard.Brand.invoke and passes the ResponseReader
 * through unchanged.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object BrandReader : (ResponseReader) -> ApiProductCard.Brand {
    override fun invoke(reader: ResponseReader): ApiProductCard.Brand {
        return ApiProductCard.Brand.invoke(reader)
    }
}
