/*
 * Wraps ProductPrice's invoke in a singleton Function1 so it can be handed to code expecting a
 * ResponseReader mapper.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ProductPrice

object ApiListingProductPriceReader : Function1<ResponseReader, ProductPrice> {
  override fun invoke(reader: ResponseReader): ProductPrice {
    return ProductPrice.invoke(reader)
  }
}
