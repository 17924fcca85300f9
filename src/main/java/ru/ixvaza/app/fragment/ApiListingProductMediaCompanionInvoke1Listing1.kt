/*
 * Singleton reader function that builds an ApiListingProduct.Listing by passing the ResponseReader
 * unchanged to Listing.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Listing

object ApiListingProductMediaCompanionInvoke1Listing1 : (ResponseReader) -> Listing {
    override fun invoke(reader: ResponseReader): Listing = Listing.fromReader(reader)
}
