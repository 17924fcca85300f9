/*
 * Singleton reader function that builds an ApiProductName by passing the ResponseReader unchanged
 * to ApiProductName.map.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiProductName

object ApiListingProductNameFragmentsCompanionInvoke1ApiProductName1 :
    (ResponseReader) -> ApiProductName {
    override fun invoke(reader: ResponseReader): ApiProductName = ApiProductName.map(reader)
}
