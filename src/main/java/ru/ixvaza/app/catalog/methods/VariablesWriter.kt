package ru.ixvaza.app.catalog.methods

import com.apollographql.apollo.api.internal.e_2
import com.apollographql.apollo.api.internal.f_2
import ru.ixvaza.app.type.CustomType

/**
 * Serializes request variables: token as a plain string, cityId through the ID custom scalar,
 * matching String! and ID! in the document.
 */
class VariablesWriter(private val query:CatalogMenuQuery):e_2{
	override fun a(writer: f_2) {
		writer.g("token",query.token)
		writer.b("cityId", CustomType.ID,query.cityId)
	}
}
