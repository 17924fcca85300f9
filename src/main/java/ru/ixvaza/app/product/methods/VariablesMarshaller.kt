/*
 * Writes the query's variables into the request. article is written only when defined, as a custom
 * ID; token is written as a String and cityId as a custom ID, matching the document's declared
 * variable types.
 */
package ru.ixvaza.app.product.methods

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import ru.ixvaza.app.type.CustomType

class VariablesMarshaller(
  private val query: GetProductAccessoriesFullQuery
) : InputFieldMarshaller {
  override fun marshal(writer: InputFieldWriter) {
    if (query.article.defined) {
      writer.writeCustom("article", CustomType.ID, query.article.value)
    }
    writer.writeString("token", query.token)
    writer.writeCustom("cityId", CustomType.ID, query.cityId)
  }
}
