package ru.ixvaza.app.catalog.methods

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Entry point for response parsing, delegating to the root Data type.
 */
class DataParser:ResponseFieldMapper<CatalogMenuQuery.Data>{
	override fun map(responseReader: ResponseReader)=CatalogMenuQuery.Data.parse(responseReader)

}
