/*
 * Converts the apiBoxberryPoint GraphQL fragment between Apollo's ResponseReader and
 * ResponseFieldMarshaller and Kotlin objects. Parsing starts at the outer companion invoke, which
 * reads the six fields in FIELDS order and passes the address, each metro station and each phone
 * to its nested class's invoke. Each nested class reads its __typename and then builds its
 * Fragments from that same reader, which delegates the object's remaining data to
 * ApiBoxberryPointAddress, ApiMetroStation or ApiPhone. Marshalling walks the same tree top-down
 * in the same field order. Equality and hashing are value-based over every property.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiMetroStation
import app.api.fragment.ApiPhone
import ru.ixvaza.app.type.CustomType

/**
 * Only address may be null; the two lists are required, but any element inside them may be null.
 * The id holds the GraphQL ID scalar as a String.
 */
class ApiBoxberryPoint(
    val typename: String,
    val address: Address?,
    val id: String,
    val metroStations: List<MetroStation?>,
    val name: String,
    val phones: List<Phone?>
) {
    /**
     * One entry of phones, pairing the object's GraphQL type name with its ApiPhone fragment data.
     */
    class Phone(
        val typename: String,
        val fragments: Fragments
    ) {
        class Fragments(
            val apiPhone: ApiPhone
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                // writeFragment passes this writer to the ApiPhone marshaller, so its fields are
                // written into the current object rather than under a new key.
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiPhone.marshaller())
                }
            }

            override fun toString(): String {
                return "Fragments(apiPhone=$apiPhone)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (apiPhone != other.apiPhone) return false
                return true
            }

            /**
             * Hashes only apiPhone, which matches equals comparing only apiPhone.
             */
            override fun hashCode(): Int {
                var result = apiPhone.hashCode()
                return result
            }

            companion object {
                /**
                 * The only descriptor, used solely as the readFragment argument; its conditions
                 * argument is null.
                 */
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The !! throws a NullPointerException if readFragment yields null, so a Phone
                    // cannot be built without its ApiPhone data.
                    val apiPhone_field = reader.readFragment(FIELDS[0]) { subreader ->
                        ApiPhone.invoke(subreader)
                    }!!

                    return Fragments(
                        apiPhone = apiPhone_field
                    )
                }
            }
        }

        // Writes the type name, then the fragment fields directly into the same writer.
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], typename)
            // Calls marshal directly instead of writeObject, so the fragment's fields sit beside
            // __typename at the same level.
            fragments.marshaller().marshal(writer)
        }

        override fun toString(): String =
            "Phone(__typename=$typename, fragments=$fragments)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Phone) return false
            if (typename != other.typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int {
            // For example, a typename hash of 1 and a fragments hash of 2 give 31 * 1 + 2 = 33.
            var result = typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        /**
         * Being an invoke operator on the companion, this lets callers build a Phone by writing
         * Phone(reader).
         */
        companion object PhoneReader {
            /**
             * The two entries are identical; the reader and the marshaller use only FIELDS[0].
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Phone {
                return reader.run {
                    // __typename is required, so a missing value throws here.
                    val __typename = reader.readString(FIELDS[0])!!
                    // Passes the same reader, not a child reader, because the fragment's fields
                    // belong to this same response object.
                    val fragments = Fragments(reader)
                    Phone(typename = __typename, fragments = fragments)
                }
            }
        }
    }

    /**
     * The optional address of the point, built in the same way as Phone but around
     * ApiBoxberryPointAddress.
     */
    class Address(
        val typename: String,
        val fragments: Fragments
    ) {
        class Fragments(
            val apiBoxberryPointAddress: ApiBoxberryPointAddress
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiBoxberryPointAddress.marshaller())
                }
            }

            override fun toString(): String {
                return "Fragments(apiBoxberryPointAddress=$apiBoxberryPointAddress)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (apiBoxberryPointAddress != other.apiBoxberryPointAddress) return false
                return true
            }

            override fun hashCode(): Int {
                var result = apiBoxberryPointAddress.hashCode()
                return result
            }

            companion object {
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The address fragment is built through ApiBoxberryPointAddress.read, not
                    // through an invoke operator as with the other two fragments.
                    val apiBoxberryPointAddress_field = reader.readFragment(FIELDS[0]) { subreader ->
                        ApiBoxberryPointAddress.read(subreader)
                    }!!

                    return Fragments(
                        apiBoxberryPointAddress = apiBoxberryPointAddress_field
                    )
                }
            }
        }

        /**
         * Writes __typename first, then the address fragment's fields into the same writer.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], typename)
            fragments.marshaller().marshal(writer)
        }

        override fun toString(): String =
            "Address(__typename=$typename, fragments=$fragments)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Address) return false
            if (typename != other.typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        companion object AddressReader {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Same steps as the Phone reader: a required __typename, then Fragments from the same
             * reader.
             */
            operator fun invoke(reader: ResponseReader): Address {
                return reader.run {
                    val __typename = reader.readString(FIELDS[0])!!
                    val fragments = Fragments(reader)
                    Address(typename = __typename, fragments = fragments)
                }
            }
        }
    }

    /**
     * One entry of metroStations, carrying its type name and ApiMetroStation fragment data.
     */
    class MetroStation(
        val typename: String,
        val fragments: Fragments
    ) {
        class Fragments(
            val apiMetroStation: ApiMetroStation
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiMetroStation.marshaller())
                }
            }

            override fun toString(): String {
                return "Fragments(apiMetroStation=$apiMetroStation)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (apiMetroStation != other.apiMetroStation) return false
                return true
            }

            override fun hashCode(): Int {
                var result = apiMetroStation.hashCode()
                return result
            }

            companion object {
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // As with the other Fragments, the !! makes the ApiMetroStation data mandatory
                    // for every non-null station.
                    val apiMetroStation_field = reader.readFragment(FIELDS[0]) { subreader ->
                        ApiMetroStation.invoke(subreader)
                    }!!

                    return Fragments(
                        apiMetroStation = apiMetroStation_field
                    )
                }
            }
        }

        /**
         * Writes __typename first, then the station fragment's fields into the same writer.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], typename)
            fragments.marshaller().marshal(writer)
        }

        override fun toString(): String =
            "MetroStation(__typename=$typename, fragments=$fragments)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MetroStation) return false
            if (typename != other.typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        companion object MetroStationReader {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): MetroStation {
                return reader.run {
                    val __typename = reader.readString(FIELDS[0])!!
                    val fragments = Fragments(reader)
                    // Runs only for list items that readObject found non-null; null items stay
                    // null in the list.
                    MetroStation(typename = __typename, fragments = fragments)
                }
            }
        }
    }

    /**
     * The write order (typename, address, id, metroStations, name, phones) follows FIELDS indexes
     * 0 to 5, the same order that invoke reads in.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], typename)
        // When address is null, the null from ?. reaches writeObject in place of a marshaller.
        writer.writeObject(
            FIELDS[1],
            address?.marshaller()
        )
        // The cast holds because FIELDS[2] was built with forCustomType, and the id is written
        // through the CustomType.ID scalar.
        writer.writeCustom(
            FIELDS[2] as ResponseField.CustomTypeField,
            id
        )
        // The list parameter of the callback is nullable, hence value?.forEach; a null station
        // still writes a null item, so list length and positions are kept.
        writer.writeList(FIELDS[3], metroStations) { value, listItemWriter ->
            value?.forEach { value ->
                listItemWriter.writeObject(value?.marshaller())
            }
        }
        writer.writeString(FIELDS[4], name)
        // Same as metroStations: each phone is written with its own marshaller, or as null.
        writer.writeList(FIELDS[5], phones) { value, listItemWriter ->
            value?.forEach { value ->
                listItemWriter.writeObject(value?.marshaller())
            }
        }
    }

    override fun toString(): String =
        "ApiBoxberryPoint(__typename=$typename, address=$address, id=$id, metroStations=$metroStations, name=$name, phones=$phones)"

    /**
     * Lists are compared by List equality, element by element, which in turn uses the nested
     * classes' equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiBoxberryPoint) return false
        if (typename != other.typename) return false
        if (address != other.address) return false
        if (id != other.id) return false
        if (metroStations != other.metroStations) return false
        if (name != other.name) return false
        if (phones != other.phones) return false
        return true
    }

    /**
     * Folds every property with the multiplier 31 in the same order as equals, so equal points
     * give equal hashes.
     */
    override fun hashCode(): Int {
        var result = typename.hashCode()
        // A null address adds 0, so a point without an address hashes as 31 times the typename
        // hash before the id is added.
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + metroStations.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + phones.hashCode()
        return result
    }

    companion object {
        /**
         * invoke and marshaller both reach these descriptors by index, so reordering this array
         * requires updating the indexes in both places.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("address", "address", null, true, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
            ResponseField.forList("metroStations", "metroStations", null, false, null),
            ResponseField.forString("name", "name", null, false, null),
            ResponseField.forList("phones", "phones", null, false, null)
        )
        /**
         * GraphQL source of the fragment; it selects the same six fields, spreading the
         * apiBoxberryPointAddress, apiMetroStation and apiPhone fragments under the nested
         * objects.
         */
        private const val QUERY: String = "fragment apiBoxberryPoint on BoxberryPoint {\n  __typename\n  address {\n    __typename\n    ...apiBoxberryPointAddress\n  }\n  id\n  metroStations {\n    __typename\n    ...apiMetroStation\n  }\n  name\n  phones {\n    __typename\n    ...apiPhone\n  }\n}"

        /**
         * Reads in FIELDS order; every field except address is required, and a missing one throws
         * a NullPointerException from its !!.
         */
        operator fun invoke(reader: ResponseReader): ApiBoxberryPoint {
            return reader.run {
                val __typename = reader.readString(FIELDS[0])!!
                // readObject returns null for an absent address, and that null is kept as the
                // property value.
                val address = reader.readObject(FIELDS[1]) { reader ->
                    Address(reader)
                }
                // Called through the run receiver; the CustomTypeField cast matches the one in
                // marshaller.
                val id = readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
                // The outer !! requires the list itself; the inner readObject may still yield null
                // for individual stations.
                val metroStations = reader.readList(FIELDS[3]) { reader ->
                    reader.readObject { reader ->
                        MetroStation(reader)
                    }
                }!!
                val name = reader.readString(FIELDS[4])!!
                // Same shape as metroStations, building each element with the Phone reader.
                val phones = reader.readList(FIELDS[5]) { reader ->
                    reader.readObject { reader ->
                        Phone(reader)
                    }
                }!!
                // Named arguments keep each value bound to its property regardless of the order
                // they were read in.
                ApiBoxberryPoint(
                    typename = __typename,
                    address = address,
                    id = id,
                    metroStations = metroStations,
                    name = name,
                    phones = phones
                )
            }
        }
    }
}
