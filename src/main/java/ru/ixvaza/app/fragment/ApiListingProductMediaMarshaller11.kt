/*
 * Writes a list of Gallery values into a ResponseWriter list, one object per element, each written
 * by that element's own marshaller.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseWriter
import ru.ixvaza.app.fragment.ApiListingProduct.Gallery

object ApiListingProductMediaMarshaller11 : (List<Gallery>?,
        ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(galleries: List<Gallery>?, listItemWriter: ResponseWriter.ListItemWriter) =
        writeGalleries(
            galleries = galleries,
            listItemWriter = listItemWriter
        )

    private fun writeGalleries(
        galleries: List<Gallery>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {
        // A null list makes no writeObject call at all, the same as an empty list; galleries are
        // written in list order.
        galleries?.forEach {
            listItemWriter.writeObject(it.marshaller)
        }
    }
}
