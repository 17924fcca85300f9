/*
 * Writes the mutation's eight variables into the request under the names the document declares.
 * article and cityId go through the ID custom type, period is written as its rawValue string, and
 * the rest are written as plain strings or a boolean.
 */
package ru.ixvaza.app.product.reviews

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import ru.ixvaza.app.type.CustomType

internal class VariablesMarshaller(
    private val `mutation`: SendReviewMutation,
) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("article", CustomType.ID, mutation.article)
        writer.writeString("comment", mutation.comment)
        writer.writeString("advantage", mutation.advantage)
        writer.writeString("defect", mutation.defect)
        writer.writeBoolean("recommend", mutation.recommend)
        writer.writeString("period", mutation.period.rawValue)
        writer.writeString("token", mutation.token)
        writer.writeCustom("cityId", CustomType.ID, mutation.cityId)
    }
}
