/*
 * Writes the three variables of a LocationsQuery into Apollo's input writer, in the same order and
 * with the same mainCity rule as the query's own valueMap.
 */
package ru.ixvaza.app.cities

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

class VariablesMarshaller(private val query: LocationsQuery) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
        writer.writeString("query", query.query)
        // mainCity is only sent when it was explicitly set
        if (query.mainCity.defined) {
            writer.writeInt("mainCity", query.mainCity.value)
        }
        writer.writeString("token", query.token)
    }
}
