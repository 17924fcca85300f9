package ru.ixvaza.app.cities

import com.apollographql.apollo.api.internal.ResponseReader

// Reads the nested "region" object of a location.
internal object RegionReader : (ResponseReader) -> LocationQuery.Region2 {
  /**
   * Lets readObject build a Region2 from the nested reader.
   */
  override fun invoke(reader: ResponseReader): LocationQuery.Region2 = LocationQuery.Region2.fromResponse(reader)
}
