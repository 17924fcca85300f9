/*
 * Reads one list item as a Gallery object, passing the nested reader to
 * ApiListingProductMediaCompanionInvoke1Gallery11, which calls Gallery.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Gallery

object ApiListingProductMediaCompanionInvoke1Gallery1 : (ResponseReader.ListItemReader) -> Gallery {
    override fun invoke(reader: ResponseReader.ListItemReader): Gallery =
        reader.readObject(ApiListingProductMediaCompanionInvoke1Gallery11)
}
