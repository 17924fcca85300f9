/*
 * Singleton reader function that builds an ApiProductBrand by passing the ResponseReader to
 * ApiProductBrand.invoke.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ApiListingProductBrandFragmentsCompanionInvoke1ApiProductBrand1 :
    (ResponseReader) -> ApiProductBrand {
    override fun invoke(reader: ResponseReader): ApiProductBrand = ApiProductBrand.invoke(reader)
}
