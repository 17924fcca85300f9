/*
 * Writes the query's three variables into the request by name; cityId goes through the custom ID
 * type to match the document's ID! declaration, while the other two are plain strings.
 */
package ru.ixvaza.app.catalog.methods

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import ru.ixvaza.app.type.CustomType

class VariablesMarshaller(private val query: GetCatalogDepartmentQuery) : InputFieldMarshaller {
  override fun marshal(writer: InputFieldWriter) {
    writer.writeString("departmentCode", query.departmentCode)
    writer.writeString("token", query.token)
    writer.writeCustom("cityId", CustomType.ID, query.cityId)
  }
}
