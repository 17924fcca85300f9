/*
 * Function object that forwards the ResponseReader to ApiProductV2Label.parse and returns the
 * label it builds.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object ApiProductV2LabelReader : (ResponseReader) -> ApiProductV2Label {
  public override operator fun invoke(reader: ResponseReader): ApiProductV2Label =
      ApiProductV2Label.parse(reader)
}
