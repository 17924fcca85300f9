/*
 * Singleton reader function that builds an ApiListingProduct.Media by passing the ResponseReader
 * to Media.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Media

object ApiListingProductCompanionInvoke1Media1 : (ResponseReader) -> Media {
    override fun invoke(reader: ResponseReader): Media = Media.fromReader(reader)
}
