/*
 * Declares the custom GraphQL scalars with their schema type names and mapped class names, and the
 * filter inputs write their code fields through ID.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
    DATE {
        override fun typeName(): String = "Date"

        override fun className(): String = "java.util.Date"
    },
    ID {
        override fun typeName(): String = "ID"

        override fun className(): String = "kotlin.String"
    },
    PHONENUMBER {
        override fun typeName(): String = "PhoneNumber"

        override fun className(): String = "String"
    },
}
