/*
 * Singleton reader function that builds an ApiListingProduct.Price by passing the ResponseReader
 * to Price.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Price

object ApiListingProductCompanionInvoke1Price1 : (ResponseReader) -> Price {
    override fun invoke(reader: ResponseReader): Price = Price.fromReader(reader)
}
