/*
 * Reads one list item as a Label object, handing the nested reader to
 * ApiListingProductCompanionInvoke1Labels11, which parses its fields.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Label

object ApiListingProductCompanionInvoke1Labels1 : (ResponseReader.ListItemReader) -> Label {
    override fun invoke(reader: ResponseReader.ListItemReader): Label = reader.readObject(ApiListingProductCompanionInvoke1Labels11)
}
