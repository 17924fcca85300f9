/*
 * Singleton function object that hands the ResponseReader to ApiProductMedia.parse and returns its
 * result.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object ApiProductMediaReader : (ResponseReader) -> ApiProductMedia {
  public override operator fun invoke(reader: ResponseReader): ApiProductMedia =
      ApiProductMedia.parse(reader)
}
