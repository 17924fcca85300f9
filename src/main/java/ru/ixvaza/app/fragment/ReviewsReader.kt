/*
 * Builds ApiProductCard.Reviews by forwarding the ResponseReader to that nested type's invoke
 * method.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ReviewsReader : (ResponseReader) -> ApiProductCard.Reviews {
    override fun invoke(reader: ResponseReader): ApiProductCard.Reviews {
        return ApiProductCard.Reviews.invoke(reader)
    }
}
