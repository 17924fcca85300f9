/*
 * Singleton reader function that builds an ApiListingProduct.Specifications by passing the
 * ResponseReader unchanged to Specifications.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Specifications

object ApiListingProductCompanionInvoke1Specifications1 : (ResponseReader) -> Specifications {
    override fun invoke(reader: ResponseReader): Specifications = Specifications.fromReader(reader)
}
