/*
 * Singleton reader function that builds an ApiListingProduct.Name by passing the ResponseReader to
 * Name.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Name

object ApiListingProductCompanionInvoke1Name1 : (ResponseReader) -> Name {
    override fun invoke(reader: ResponseReader): Name = Name.fromReader(reader)
}
