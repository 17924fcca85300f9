/*
 * Writes the query's two variables to Apollo's input writer: token as a string and cityId through
 * the ID custom scalar.
 */
package ru.ixvaza.app.auth

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import ru.ixvaza.app.type.CustomType

class VariablesMarshaller(private val query: GetUserQrCodeQuery) : InputFieldMarshaller {
  override fun marshal(writer: InputFieldWriter) {
    writer.writeString("token", query.token)
    // CustomType.ID matches the ID! type that the document declares for cityId.
    writer.writeCustom("cityId", CustomType.ID, query.cityId)
  }
}
