/*
 * Singleton reader function that builds an ApiListingProduct.Section by passing the ResponseReader
 * to Section.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Section

object ApiListingProductCompanionInvoke1Section1 : (ResponseReader) -> Section {
    override fun invoke(reader: ResponseReader): Section = Section.fromReader(reader)
}
