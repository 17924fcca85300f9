/*
 * Holds a filter code and its chosen options, and writes them as a GraphQL input object.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.InputType

// Входное значение для фильтрации по чекбоксам
data class CheckboxFilterInput(
    val code: String,
    val options: List<String>
) : InputType {
    /**
     * Code goes out through the ID custom scalar, and options go out as a string list in list
     * order.
     */
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        writer.writeCustom("code", CustomType.ID, this@CheckboxFilterInput.code)
        writer.writeList("options") { listItemWriter ->
            this@CheckboxFilterInput.options.forEach {
                listItemWriter.writeString(it)
            }
        }
    }
}
