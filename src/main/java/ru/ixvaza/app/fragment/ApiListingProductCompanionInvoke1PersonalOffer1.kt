/*
 * Singleton reader function that builds an ApiListingProduct.PersonalOffer by passing the
 * ResponseReader unchanged to PersonalOffer.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.PersonalOffer

object ApiListingProductCompanionInvoke1PersonalOffer1 : (ResponseReader) -> PersonalOffer {
    override fun invoke(reader: ResponseReader): PersonalOffer = PersonalOffer.fromReader(reader)
}
