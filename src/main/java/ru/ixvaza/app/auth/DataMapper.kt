/*
 * Parses a GraphQL response into GetUserQrCodeQuery.Data by handing the reader to the invoke
 * operator on Data.
 */
package ru.ixvaza.app.auth

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataMapper : ResponseFieldMapper<GetUserQrCodeQuery.Data> {
  override fun map(responseReader: ResponseReader): GetUserQrCodeQuery.Data = GetUserQrCodeQuery.Data(responseReader)
}
