/*
 * Singleton function object that forwards the ResponseReader to ApiProductRating.parse unchanged.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object ApiProductRatingReader : (ResponseReader) -> ApiProductRating {
  public override operator fun invoke(reader: ResponseReader): ApiProductRating =
      ApiProductRating.parse(reader)
}
