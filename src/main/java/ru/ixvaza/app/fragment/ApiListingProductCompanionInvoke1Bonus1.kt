/*
 * Singleton reader function that builds an ApiListingProduct.Bonus by passing the ResponseReader
 * to Bonus.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Bonus

object ApiListingProductCompanionInvoke1Bonus1 : (ResponseReader) -> Bonus {
    override fun invoke(reader: ResponseReader): Bonus = Bonus.fromReader(reader)
}
