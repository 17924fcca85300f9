/*
 * Forwards the ResponseReader to ApiProductCard.Specifications.invoke, exposing it as a stateless
 * singleton function that can be passed as a reader argument.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object SpecificationsReader : (ResponseReader) -> ApiProductCard.Specifications {
    override fun invoke(reader: ResponseReader): ApiProductCard.Specifications {
        return ApiProductCard.Specifications.invoke(reader)
    }
}
