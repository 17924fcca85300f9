/*
 * Exposes ApiProductPersonalOffer.parse as a singleton Function1, passable wherever a
 * ResponseReader-to-ApiProductPersonalOffer function is required.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ApiListingProductPersonalOfferReader : Function1<ResponseReader, ApiProductPersonalOffer> {
  override fun invoke(reader: ResponseReader): ApiProductPersonalOffer {
    return ApiProductPersonalOffer.parse(reader)
  }
}
