/*
 * Singleton function object that builds ApiProductCard.Media by forwarding the ResponseReader to
 * its invoke.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object MediaReader : (ResponseReader) -> ApiProductCard.Media {
    override fun invoke(reader: ResponseReader): ApiProductCard.Media {
        return ApiProductCard.Media.invoke(reader)
    }
}
