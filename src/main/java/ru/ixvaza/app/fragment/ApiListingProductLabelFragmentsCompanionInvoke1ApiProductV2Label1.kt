/*
 * Singleton reader function that builds an ApiProductV2Label by passing the ResponseReader to
 * ApiProductV2Label.parse.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ApiListingProductLabelFragmentsCompanionInvoke1ApiProductV2Label1 :
    (ResponseReader) -> ApiProductV2Label {
    override fun invoke(reader: ResponseReader): ApiProductV2Label = ApiProductV2Label.parse(reader)
}
