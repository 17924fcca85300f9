/*
 * Lets the Apollo runtime parse a response into the query's Data by handing the reader straight to
 * Data.invoke.
 */
package ru.ixvaza.app.catalog.methods

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataParser : ResponseFieldMapper<CatalogListingBaseInfoWithFiltersQuery.Data> {
    override fun map(responseReader: ResponseReader): CatalogListingBaseInfoWithFiltersQuery.Data {
        return CatalogListingBaseInfoWithFiltersQuery.Data.invoke(responseReader)
    }
}
