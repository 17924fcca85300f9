/*
 * Holds one product's logistics fragment from a GraphQL response: a type name, an optional
 * availability block with two integer totals, and a prepayment flag. The companion map builds an
 * instance by reading fields from a ResponseReader, passing the nested object to Availability.map,
 * and marshaller writes the same fields back out. Both directions look fields up by index in the
 * private RESPONSE_FIELDS arrays, so each array's order must match the indices used in map and
 * marshaller. Both classes compare, hash and print by value over all their fields.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class ApiProductLogisticsAdditional(
    val __typename: String,
    val availability: Availability?,
    val needPrepaymentForDelivery: Boolean
) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // A null availability is passed as a null marshaller, so the object is written as absent
        // rather than skipped.
        writer.writeObject(RESPONSE_FIELDS[1], availability?.marshaller())
        writer.writeBoolean(RESPONSE_FIELDS[2], needPrepaymentForDelivery)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ApiProductLogisticsAdditional) {
            return false
        }
        if (__typename != other.__typename) {
            return false
        }
        if (availability != other.availability) {
            return false
        }
        if (needPrepaymentForDelivery != other.needPrepaymentForDelivery) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = __typename.hashCode()
        // Folds fields in declaration order with the multiplier 31; a null availability
        // contributes 0.
        result = 31 * result + (availability?.hashCode() ?: 0)
        // The flag adds 1 or 0, so two instances that differ only in this flag get hash codes one
        // apart.
        result = 31 * result + (if (needPrepaymentForDelivery) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ApiProductLogisticsAdditional(__typename=$__typename, availability=$availability, needPrepaymentForDelivery=$needPrepaymentForDelivery)"
    }

    class Availability(
        val __typename: String,
        val totalIxvaza: Int,
        val totalBoxberry: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeInt(RESPONSE_FIELDS[1], totalIxvaza)
            writer.writeInt(RESPONSE_FIELDS[2], totalBoxberry)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Availability) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            if (totalIxvaza != other.totalIxvaza) {
                return false
            }
            if (totalBoxberry != other.totalBoxberry) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            // The totals are added as raw Ints, so the arithmetic may overflow and wrap, which is
            // harmless for hashing.
            result = 31 * result + totalIxvaza
            result = 31 * result + totalBoxberry
            return result
        }

        override fun toString(): String {
            return "Availability(__typename=$__typename, totalIxvaza=$totalIxvaza, totalBoxberry=$totalBoxberry)"
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("totalIxvaza", "totalIxvaza", null, false, null),
                ResponseField.forInt("totalBoxberry", "totalBoxberry", null, false, null)
            )

            /**
             * Every field here is non-nullable, so the !! throws NullPointerException if the
             * reader returns null for any of them.
             */
            fun map(reader: ResponseReader): Availability = Availability(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                totalIxvaza = reader.readInt(RESPONSE_FIELDS[1])!!,
                totalBoxberry = reader.readInt(RESPONSE_FIELDS[2])!!
            )
        }
    }

    companion object {
        /**
         * Index 0 is __typename, 1 is availability and 2 is the flag; map and marshaller rely on
         * these positions. Availability is marked optional (true) and takes its cityId argument
         * from the operation variable of the same name.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject(
                "availability",
                "availability",
                mapOf(
                    "cityId" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "cityId"
                    )
                ),
                true,
                null
            ),
            ResponseField.forBoolean("needPrepaymentForDelivery", "needPrepaymentForDelivery", null, false, null)
        )

        /**
         * The fragment text selects the same fields as RESPONSE_FIELDS, with availability filtered
         * by the $cityId variable.
         */
        private const val DOCUMENT: String =
            "fragment apiProductLogisticsAdditional on ProductV2 {\n" +
                "  __typename\n" +
                "  availability(cityId: \$cityId) {\n" +
                "    __typename\n" +
                "    totalIxvaza\n" +
                "    totalBoxberry\n" +
                "  }\n" +
                "  needPrepaymentForDelivery\n" +
                "}"

        /**
         * Only availability is read without !!, because it is the one optional field and
         * readObject calls the nested mapper only when the object is present.
         */
        fun map(reader: ResponseReader): ApiProductLogisticsAdditional = ApiProductLogisticsAdditional(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            availability = reader.readObject(RESPONSE_FIELDS[1]) { reader -> Availability.map(reader) },
            needPrepaymentForDelivery = reader.readBoolean(RESPONSE_FIELDS[2])!!
        )
    }
}
