/*
 * Supplies the response parser with a mapper that builds GetCatalogDepartmentQuery.Data from a
 * ResponseReader by delegating to Data.map.
 */
package ru.ixvaza.app.catalog.methods

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataMapper : ResponseFieldMapper<GetCatalogDepartmentQuery.Data> {
  override fun map(responseReader: ResponseReader): GetCatalogDepartmentQuery.Data = GetCatalogDepartmentQuery.Data.map(responseReader)
}
