/*
 * Function object that delegates to ApiProductCard.Name.invoke and passes the ResponseReader
 * through unchanged.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object NameReader : (ResponseReader) -> ApiProductCard.Name {
    override fun invoke(reader: ResponseReader): ApiProductCard.Name {
        return ApiProductCard.Name.invoke(reader)
    }
}
