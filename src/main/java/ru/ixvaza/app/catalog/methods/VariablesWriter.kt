/*
 * Writes the query's two variables into the request: token as a plain string and cityId through
 * CustomType.ID, matching the document's String! and ID! declarations.
 */
package ru.ixvaza.app.catalog.methods

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import ru.ixvaza.app.type.CustomType

class VariablesWriter(private val query:CatalogMenuQuery):InputFieldMarshaller{
	override fun marshal(writer: InputFieldWriter) {
		writer.writeString("token",query.token)
		writer.writeCustom("cityId", CustomType.ID,query.cityId)
	}
}
