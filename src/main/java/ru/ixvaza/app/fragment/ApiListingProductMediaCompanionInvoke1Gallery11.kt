/*
 * Object reader that builds a Gallery through Gallery.fromReader; the Gallery list-item reader
 * passes each item's reader here.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Gallery

object ApiListingProductMediaCompanionInvoke1Gallery11 : (ResponseReader) ->
        Gallery {
    override fun invoke(reader: ResponseReader): Gallery = Gallery.fromReader(reader)
}
