/*
 * Exposes ApiProductShortSpecifications.parse as a singleton Function1, so it can be supplied
 * wherever a ResponseReader-to-ApiProductShortSpecifications function is needed.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ApiListingProductShortSpecificationsReader : Function1<ResponseReader, ApiProductShortSpecifications> {
  override fun invoke(reader: ResponseReader): ApiProductShortSpecifications {
    return ApiProductShortSpecifications.parse(reader)
  }
}
