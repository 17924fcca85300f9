/*
 * Singleton function object that delegates to ApiProductPersonalOffer.parse and returns whatever
 * it builds from the reader.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object ApiProductPersonalOfferReader : (ResponseReader) -> ApiProductPersonalOffer {
  public override operator fun invoke(reader: ResponseReader): ApiProductPersonalOffer =
      ApiProductPersonalOffer.parse(reader)
}
