/*
 * Holds a filter code and option strings, written as a GraphQL input object shaped like
 * CheckboxFilterInput.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.InputType

// Входное значение для фильтрации
data class ImageFilterInput(
    val code: String,
    val options: List<String>
) : InputType {
    /**
     * Writes code through the ID scalar and options as strings in list order.
     */
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        writer.writeCustom("code", CustomType.ID, this@ImageFilterInput.code)
        writer.writeList("options") { listItemWriter ->
            this@ImageFilterInput.options.forEach {
                listItemWriter.writeString(it)
            }
        }
    }
}
