/*
 * Object reader behind the Labels list-item reader; it builds a Label through Label.fromReader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Label

object ApiListingProductCompanionInvoke1Labels11 : (ResponseReader) -> Label {
    override fun invoke(reader: ResponseReader): Label = Label.fromReader(reader)
}
