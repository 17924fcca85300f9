/*
 * Singleton reader function that builds an ApiListingProduct.CompanyInfoV0 by passing the
 * ResponseReader unchanged to CompanyInfoV0.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.CompanyInfoV0

object ApiListingProductCompanionInvoke1CompanyInfoV01 :
    (ResponseReader) -> CompanyInfoV0 {
    override fun invoke(reader: ResponseReader): CompanyInfoV0 = CompanyInfoV0.fromReader(reader)
}
