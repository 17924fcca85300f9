/*
 * Wraps ApiImage's companion invoke as a singleton Function1, usable wherever a
 * ResponseReader-to-ApiImage function is expected.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiImage

object ApiListingProductImageReader : Function1<ResponseReader, ApiImage> {
  override fun invoke(reader: ResponseReader): ApiImage {
    return ApiImage.Companion.invoke(reader)
  }
}
