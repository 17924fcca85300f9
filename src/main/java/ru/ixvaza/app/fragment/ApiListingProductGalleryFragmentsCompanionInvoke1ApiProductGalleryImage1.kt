/*
 * Singleton reader function that builds an ApiProductGalleryImage by passing the ResponseReader
 * unchanged to ApiProductGalleryImage.map.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ApiListingProductGalleryFragmentsCompanionInvoke1ApiProductGalleryImage1 :
    (ResponseReader) -> ApiProductGalleryImage {
    override fun invoke(reader: ResponseReader): ApiProductGalleryImage =
        ApiProductGalleryImage.map(reader)
}
