/*
 * Reads one list item as a Transparent object; the item's nested reader goes to
 * ApiListingProductListingCompanionInvoke1Transparent11, which calls Transparent.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Transparent

object ApiListingProductListingCompanionInvoke1Transparent1 :
    (ResponseReader.ListItemReader) -> Transparent {
    override fun invoke(reader: ResponseReader.ListItemReader): Transparent =
        reader.readObject(ApiListingProductListingCompanionInvoke1Transparent11)
}
