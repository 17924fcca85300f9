package ru.ixvaza.app.cities

import com.apollographql.apollo.api.internal.ResponseReader

// Reads the nested "location" object of the response.
internal object LocationReader : (ResponseReader) -> LocationQuery.Location {
  /**
   * Lets readObject build a Location from the nested reader.
   */
  override fun invoke(reader: ResponseReader): LocationQuery.Location = LocationQuery.Location.fromResponse(reader)
}
