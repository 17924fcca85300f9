/*
 * Turns ProductPrice.invoke into a stateless singleton function from ResponseReader to
 * ProductPrice, adding no logic.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ProductPrice

public object ApiProductPriceReader : (ResponseReader) -> ProductPrice {
  public override operator fun invoke(reader: ResponseReader): ProductPrice =
      ProductPrice.invoke(reader)
}
