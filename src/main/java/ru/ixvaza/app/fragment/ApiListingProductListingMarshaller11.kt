/*
 * Writes a list of Transparent values into a ResponseWriter list, one object per element, each
 * written by that element's own marshaller.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseWriter
import ru.ixvaza.app.fragment.ApiListingProduct.Transparent

object ApiListingProductListingMarshaller11 : (List<Transparent>?,
        ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(transparents: List<Transparent>?, listItemWriter: ResponseWriter.ListItemWriter) =
        writeTransparents(
            transparents = transparents,
            listItemWriter = listItemWriter
        )

    private fun writeTransparents(
        transparents: List<Transparent>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {
        // A null list makes no writeObject call at all, the same as an empty list; items are
        // written in list order.
        transparents?.forEach {
            listItemWriter.writeObject(it.marshaller)
        }
    }
}
