/*
 * Forwards the ResponseReader to ProductReviews.invoke, so this object can stand in wherever a
 * reader-to-ProductReviews function is needed.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ProductReviews

public object ApiProductReviewsReader : (ResponseReader) -> ProductReviews {
  public override operator fun invoke(reader: ResponseReader): ProductReviews =
      ProductReviews.invoke(reader)
}
