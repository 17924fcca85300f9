/*
 * Singleton reader function that builds an ApiListingProduct.Brand by passing the ResponseReader
 * to Brand.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Brand

object ApiListingProductCompanionInvoke1Brand1 : (ResponseReader) -> Brand {
    override fun invoke(reader: ResponseReader): Brand = Brand.fromReader(reader)
}
