/*
 * Converts one shop object from an Apollo GraphQL response into Kotlin values and back again. The
 * companion's invoke reads each field through a ResponseReader at a fixed index of
 * RESPONSE_FIELDS. marshaller writes the same values back by the same indexes, so the property
 * order, the array and both methods must stay in step. Address, Option, Phone and MetroStation
 * each keep their __typename plus a Fragments holder that hands reading and writing to a separate
 * fragment type. Enum fields travel as raw strings, and list items may individually be null.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

import app.api.fragment.ApiMetroStation
import app.api.fragment.ApiPhone
import app.api.fragment.ApiShopOption

import ru.ixvaza.app.type.CustomType
import ru.ixvaza.app.type.ParkingEnum
import ru.ixvaza.app.type.ShopTypeEnum

/**
 *  Apollo fragment
 */
data class ApiShop(
    val __typename: String,
    val address: Address?,
    val id: String,
    val metroStations: List<MetroStation?>,
    val options: List<Option?>,
    val parking: ParkingEnum?,
    val phones: List<Phone?>,
    val type: ShopTypeEnum,
    val workingHours: String?,
    val name: String?
) {
    /**
     * Builds a marshaller that writes nothing until it is given a writer; each property then goes
     * to the descriptor at its matching index. A null address or a null list item is written as a
     * null object, because its marshaller call is skipped by ?.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], address?.marshaller())
        // The id descriptor was built with forCustomType, so this cast only holds while index 2
        // stays that entry.
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, id)
        // The list lambda's value parameter is nullable, so ?.forEach writes nothing for a null
        // value, and each item writes its own nested marshaller.
        writer.writeList(RESPONSE_FIELDS[3], metroStations) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
        writer.writeList(RESPONSE_FIELDS[4], options) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
        // Enums are written as their rawValue; a null parking writes null, while type is non-null
        // and always yields a string.
        writer.writeString(RESPONSE_FIELDS[5], parking?.rawValue)
        writer.writeList(RESPONSE_FIELDS[6], phones) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
        writer.writeString(RESPONSE_FIELDS[7], type.rawValue)
        writer.writeString(RESPONSE_FIELDS[8], workingHours)
        writer.writeString(RESPONSE_FIELDS[9], name)
    }

    companion object {
        /**
         * The fourth argument is the optional flag, and it mirrors each property's Kotlin
         * nullability: for example, address and parking are true, while id and the three lists are
         * false.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("address", "address", null, true, null),
            ResponseField.forCustomType("id", "id", null, false,
                CustomType.ID, null),
            ResponseField.forList("metroStations", "metroStations", null, false, null),
            ResponseField.forList("options", "options", null, false, null),
            ResponseField.forEnum("parking", "parking", null, true, null),
            ResponseField.forList("phones", "phones", null, false, null),
            ResponseField.forEnum("type", "type", null, false, null),
            ResponseField.forString("workingHours", "workingHours", null, true, null),
            ResponseField.forString("name", "name", null, true, null)
        )
        /**
         * Holds the fragment text, with the same selection as RESPONSE_FIELDS. Each nested object
         * selects __typename and spreads a named fragment, which the matching Fragments class
         * reads back.
         */
        private val QUERY_DOCUMENT: String = "fragment apiShop on Shop {\n" +
                "  __typename\n" +
                "  address {\n" +
                "    __typename\n" +
                "    ...apiShopAddress\n" +
                "  }\n" +
                "  id\n" +
                "  metroStations {\n" +
                "    __typename\n" +
                "    ...apiMetroStation\n" +
                "  }\n" +
                "  options {\n" +
                "    __typename\n" +
                "    ...apiShopOption\n" +
                "  }\n" +
                "  parking\n" +
                "  phones {\n" +
                "    __typename\n" +
                "    ...apiPhone\n" +
                "  }\n" +
                "  type\n" +
                "  workingHours\n" +
                "  name\n" +
                "}"

        /**
         * Each !! turns a missing required value (typename, id, any of the three lists, or type)
         * into a NullPointerException instead of a half-built shop. Address, parking, workingHours
         * and name pass null through unchanged.
         */
        operator fun invoke(reader: ResponseReader): ApiShop {

            // The arguments are positional and must follow the constructor order. parking is
            // mapped through ParkingEnum.fromRawValue only when a string is present, whereas type
            // must be present before ShopTypeEnum.fromRawValue is called.
            return ApiShop(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readObject(RESPONSE_FIELDS[1], { reader ->
                    Address(reader)
                }),
                reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!,
                reader.readList(RESPONSE_FIELDS[3]) { reader ->
                    reader.readObject { reader ->
                        MetroStation(reader)
                    }
                }!!,
                reader.readList(RESPONSE_FIELDS[4]) { reader ->
                    reader.readObject { reader ->
                        Option(reader)
                    }
                }!!,
                reader.readString(RESPONSE_FIELDS[5])?.let { ParkingEnum.fromRawValue(it) },
                reader.readList(RESPONSE_FIELDS[6]) { reader ->
                    reader.readObject { reader ->
                        Phone(reader)
                    }
                }!!,
                ShopTypeEnum.fromRawValue(reader.readString(RESPONSE_FIELDS[7])!!),
                reader.readString(RESPONSE_FIELDS[8]),
                reader.readString(RESPONSE_FIELDS[9])
            )
        }
    }

    /**
     * Holds the shop's address object: its __typename plus the ApiShopAddress fragment read from
     * that same object.
     */
    data class Address(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes __typename and then lets the fragment write its fields into the same writer, so
         * the address comes out as one object, not two.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        /**
         * Holds the parsed ApiShopAddress; reading goes through ApiShopAddress.map and writing
         * through writeFragment.
         */
        data class Fragments(
            val apiShopAddress: ApiShopAddress
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(apiShopAddress.marshaller())
            }

            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // The descriptor at index 0 is a fragment field keyed on __typename. If the
                    // reader yields no fragment, the !! makes construction fail instead of storing
                    // null.
                    val apiShopAddress = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                        ApiShopAddress.map(reader)
                    }!!
                    return Fragments(
                        apiShopAddress = apiShopAddress
                    )
                }

                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )
            }
        }

        companion object {
            /**
             * Reads __typename first and then the fragment from the same reader, so both values
             * describe the one address object.
             */
            operator fun invoke(reader: ResponseReader): Address {
                return Address(
                    reader.readString(ApiShop.Address.RESPONSE_FIELDS[0])!!,
                    ApiShop.Address.Fragments(reader)
                )
            }

            /**
             * Index 0 supplies the __typename descriptor for both invoke and marshaller in this
             * class.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )
        }
    }

    /**
     * Holds one entry of the shop's options list: its __typename and the ApiShopOption fragment.
     */
    data class Option(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes the same two parts as Address, with the option fragment's own fields following
         * __typename.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        data class Fragments(
            val apiShopOption: ApiShopOption
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(apiShopOption.marshaller())
            }

            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // Parses the option through ApiShopOption.map; the !! means an object without
                    // the fragment fails here.
                    val apiShopOption = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                        ApiShopOption.map(reader)
                    }!!
                    return Fragments(
                        apiShopOption = apiShopOption
                    )
                }

                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )
            }
        }

        companion object {
            /**
             * Called once per list item by the outer invoke, and only for items that readObject
             * actually parses.
             */
            operator fun invoke(reader: ResponseReader): Option {
                return Option(
                    reader.readString(ApiShop.Option.RESPONSE_FIELDS[0])!!,
                    ApiShop.Option.Fragments(reader)
                )
            }

            /**
             * Only index 0 is read by invoke and by marshaller.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )
        }
    }

    /**
     * Holds one entry of the phones list: its __typename and the ApiPhone fragment.
     */
    data class Phone(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes __typename, then the phone fragment's fields, into the same writer.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        data class Fragments(
            val apiPhone: ApiPhone
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(apiPhone.marshaller())
            }

            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // Builds ApiPhone through its invoke form with the reader positioned on this
                    // phone object; a missing fragment throws at the !!.
                    val apiPhone = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                        ApiPhone(reader)
                    }!!
                    return Fragments(
                        apiPhone = apiPhone
                    )
                }

                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )
            }
        }

        companion object {
            /**
             * Runs per item of the phones list, reading __typename before the fragment.
             */
            operator fun invoke(reader: ResponseReader): Phone {
                return Phone(
                    reader.readString(ApiShop.Phone.RESPONSE_FIELDS[0])!!,
                    ApiShop.Phone.Fragments(reader)
                )
            }

            /**
             * Index 0 provides the __typename descriptor used by both directions.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )
        }
    }

    /**
     * Holds one entry of the metroStations list: its __typename and the ApiMetroStation fragment.
     */
    data class MetroStation(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes __typename and then the station fragment, the same order in which invoke reads
         * them.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        data class Fragments(
            val apiMetroStation: ApiMetroStation
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(apiMetroStation.marshaller())
            }

            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // Builds ApiMetroStation from the same reader; a null fragment throws at the
                    // !!, so a station object never reaches the list with its fragment missing.
                    val apiMetroStation = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                        ApiMetroStation(reader)
                    }!!
                    return Fragments(
                        apiMetroStation = apiMetroStation
                    )
                }

                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )
            }
        }

        companion object {
            /**
             * Invoked once for each non-null item in metroStations while the outer invoke walks
             * that list.
             */
            operator fun invoke(reader: ResponseReader): MetroStation {
                return MetroStation(
                    reader.readString(ApiShop.MetroStation.RESPONSE_FIELDS[0])!!,
                    ApiShop.MetroStation.Fragments(reader)
                )
            }

            /**
             * invoke and marshaller both use only the entry at index 0.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )
        }
    }
}
