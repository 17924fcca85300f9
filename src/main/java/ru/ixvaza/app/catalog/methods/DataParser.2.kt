package ru.ixvaza.app.catalog.methods

import com.apollographql.apollo.api.internal.j_2
import com.apollographql.apollo.api.internal.l_2

/**
 * Entry point for response parsing, delegating to the root Data type.
 */
class DataParser:j_2<CatalogMenuQuery.Data>{
	override fun a(responseReader: l_2)=CatalogMenuQuery.Data.parse(responseReader)

}
