/*
 * Object reader that builds a Transparent through Transparent.fromReader; the Transparent
 * list-item reader hands each item's reader here.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.fragment.ApiListingProduct.Transparent

object ApiListingProductListingCompanionInvoke1Transparent11 :
    (ResponseReader) -> Transparent {
    override fun invoke(reader: ResponseReader): Transparent = Transparent.fromReader(reader)
}
