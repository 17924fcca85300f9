/*
 * Adapts response parsing to Apollo's ResponseFieldMapper by forwarding each map call to
 * GetProductAccessoriesFullQuery.Data.fromResponse, with no state between calls.
 */
package ru.ixvaza.app.product.methods

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class GetProductAccessoriesFullQueryDataParser :
    ResponseFieldMapper<GetProductAccessoriesFullQuery.Data> {
  override fun map(responseReader: ResponseReader): GetProductAccessoriesFullQuery.Data {
    return GetProductAccessoriesFullQuery.Data.fromResponse(responseReader)
  }
}
