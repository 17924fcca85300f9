/*
 * Singleton reader function that builds an ApiListingProduct.Status by passing the ResponseReader
 * to Status.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Status

object ApiListingProductCompanionInvoke1Status1 : (ResponseReader) -> Status {
    override fun invoke(reader: ResponseReader): Status = Status.fromReader(reader)
}
