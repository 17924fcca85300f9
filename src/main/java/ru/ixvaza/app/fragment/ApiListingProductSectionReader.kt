/*
 * Turns ProductSection's invoke into a singleton Function1, letting callers pass it wherever a
 * ResponseReader-to-ProductSection function is expected.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ProductSection

object ApiListingProductSectionReader : Function1<ResponseReader, ProductSection> {
  override fun invoke(reader: ResponseReader): ProductSection {
    return ProductSection.invoke(reader)
  }
}
