/*
 * Adapts Apollo's ResponseFieldMapper for SearchSuggestsQuery by passing each response reader
 * straight to Data.read.
 */
package ru.ixvaza.app.search

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataParser : ResponseFieldMapper<SearchSuggestsQuery.Data> {
  override fun map(responseReader: ResponseReader) = SearchSuggestsQuery.Data.read(responseReader)
}
