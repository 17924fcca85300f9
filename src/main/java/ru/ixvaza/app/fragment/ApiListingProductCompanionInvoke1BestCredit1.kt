/*
 * Singleton reader function that builds an ApiListingProduct.BestCredit by passing the
 * ResponseReader to BestCredit.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.BestCredit

object ApiListingProductCompanionInvoke1BestCredit1 : (ResponseReader) -> BestCredit {
    override fun invoke(reader: ResponseReader): BestCredit = BestCredit.fromReader(reader)
}
