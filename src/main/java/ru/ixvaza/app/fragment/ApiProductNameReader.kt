/*
 * Passes the ResponseReader to ApiProductName.map, so the mapper can be supplied wherever a reader
 * function is expected.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiProductName

public object ApiProductNameReader : (ResponseReader) -> ApiProductName {
  public override operator fun invoke(reader: ResponseReader): ApiProductName =
      ApiProductName.map(reader)
}
