/*
 * Turns a response reader into the locations query's Data by handing the reader to Data's
 * companion invoke.
 */
package ru.ixvaza.app.cities

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataParser : ResponseFieldMapper<LocationsQuery.Data> {
    override fun map(responseReader: ResponseReader): LocationsQuery.Data {
        return LocationsQuery.Data(responseReader)
    }
}
