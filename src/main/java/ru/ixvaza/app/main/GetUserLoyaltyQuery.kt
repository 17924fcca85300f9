package ru.ixvaza.app.main

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.e_2
import com.apollographql.apollo.api.internal.f_2
import com.apollographql.apollo.api.internal.g_2
import com.apollographql.apollo.api.internal.h_2
import com.apollographql.apollo.api.internal.j_2
import com.apollographql.apollo.api.internal.k_2
import l4.l_2
import l4.m_2
import l4.n_2
import okio.ByteString
import ru.ixvaza.app.fragment.ApiUserLoyalty
import ru.ixvaza.app.type.CustomType

data class GetUserLoyaltyQuery(
    val token: String,
    val cityId: String
) : n_2<GetUserLoyaltyQuery.Data, GetUserLoyaltyQuery.Data, l_2.c_2>  {

    override fun name(): m_2 {
        return Companion.operationName
    }

    /**
     * Data is both the raw and the wrapped result type, so it is returned unchanged.
     */
    override fun b(data: Data): Data {
        return data
    }

    override fun d(): j_2<Data> {
        return DataParser()
    }

    /**
     * This hash string identifies the operation when queries are sent as persisted queries and
     * must change whenever queryDocument changes.
     */
    override fun c(): String {
        return "5d0f0a1029ec2158a593e54a5dcd567d7323da0ff956881b4c1ed6e598371869"
    }

    override fun a(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return g_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun e(): String {
        return Companion.queryDocument
    }

    override fun f(): l_2.c_2 {
        return variables
    }

    companion object {
        const val maxDepth = 8
        private val operationName = object : m_2 {
            override fun name(): String = "getUserLoyalty"
        }
        /**
         * The document text, including both fragment definitions, is what gets sent and hashed, so
         * field names in it must match the ResponseField names used by decode.
         */
        private val queryDocument: String = h_2.a(
            """query getUserLoyalty(${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
  user {
    __typename
    loyalty {
      __typename
      ...apiUserLoyalty
    }
  }
}
fragment apiUserLoyalty on UserLoyalty {
  __typename
  progress {
    __typename
    currentLevel {
      __typename
      ...apiUserLoyaltyLevel
    }
    nextLevel {
      __typename
      ...apiUserLoyaltyLevel
    }
    value
  }
  totals {
    __typename
    bonusCard
    coupons
    gifts
  }
}
fragment apiUserLoyaltyLevel on UserLoyaltyLevel {
  __typename
  code
  goal
  name
}"""
        )
    }

    data class Data(
        val user: User?
    ) : l_2.b_2 {

        override fun a(): k_2 {
            return object : k_2 {
                override fun a(writer: com.apollographql.apollo.api.internal.m_2) {
                    // A null user is written as null instead of being skipped, so the round trip
                    // keeps the field.
                    writer.c(Data.fields[0], user?.toMarshaller())
                }
            }
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.g.h("user", "user", null, true, null)
            )

            fun decode(reader: com.apollographql.apollo.api.internal.l_2): Data {
                return Data(
                    reader.k<User>(Data.fields[0]) { reader ->
                        User.decode(reader)
                    }
                )
            }
        }
    }

    data class User(
        val __typename: String,
        val loyalty: Loyalty?
    ) {

        fun toMarshaller(): k_2 {
            return object : k_2 {
                override fun a(writer: com.apollographql.apollo.api.internal.m_2) {
                    writer.f(User.fields[0], __typename)
                    writer.c(User.fields[1], loyalty?.toMarshaller())
                }
            }
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.g.i("__typename", "__typename", null, false, null),
                ResponseField.g.h("loyalty", "loyalty", null, true, null)
            )

            fun decode(reader: com.apollographql.apollo.api.internal.l_2): User {
                // __typename is declared non-null in fields, and the non-null assertion below
                // throws if the response omits it.
                val typename = reader.j(User.fields[0])
                return User(
                    __typename = typename!!,
                    loyalty = reader.k<Loyalty>(User.fields[1]) { reader ->
                        Loyalty.decode(reader)
                    }
                )
            }
        }
    }

    data class Loyalty(
        val __typename: String,
        val fragments: Fragments
    ) {

        fun toMarshaller(): k_2 {
            return object : k_2 {
                override fun a(writer: com.apollographql.apollo.api.internal.m_2) {
                    writer.f(Loyalty.fields[0], __typename)
                    // The fragment writes its fields into the same writer as Loyalty, which keeps
                    // the flat shape that decode expects.
                    fragments.toMarshaller().a(writer)
                }
            }
        }

        data class Fragments(
            val apiUserLoyalty: ApiUserLoyalty
        ) {

            fun toMarshaller(): k_2 {
                return object : k_2 {
                    override fun a(writer: com.apollographql.apollo.api.internal.m_2) {
                        writer.g(apiUserLoyalty.marshaller())
                    }
                }
            }

            companion object {
                val fields: Array<ResponseField> = arrayOf(
                    ResponseField.g.e(
                        "__typename", "__typename",
                        null
                    )
                )

                fun decode(reader: com.apollographql.apollo.api.internal.l_2): Fragments {
                    // The fragment is read from the same response object as Loyalty itself, keyed
                    // on its __typename field, so the apiUserLoyalty fields sit beside __typename
                    // rather than under a nested key.
                    val apiUserLoyalty = reader.c<ApiUserLoyalty>(fields[0]) { reader ->
                        ApiUserLoyalty.decode(reader)
                    }
                    // A null fragment result fails here with a NullPointerException, so every
                    // loyalty object in a response must decode as ApiUserLoyalty.
                    return Fragments(
                        apiUserLoyalty = apiUserLoyalty!!
                    )
                }
            }
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.g.i("__typename", "__typename", null, false, null),
                ResponseField.g.i("__typename", "__typename", null, false, null)
            )

            fun decode(reader: com.apollographql.apollo.api.internal.l_2): Loyalty {
                val typename = reader.j(Loyalty.fields[0])
                return Loyalty(
                    __typename = typename!!,
                    fragments = Fragments.decode(reader)
                )
            }
        }
    }

    class DataParser : j_2<Data> {
        override fun a(responseReader: com.apollographql.apollo.api.internal.l_2): Data {
            return Data.decode(responseReader)
        }
    }

    inner class VariablesMarshaller : e_2 {
        override fun a(writer: f_2) {
            writer.g("token", token)
            // cityId goes through the ID scalar adapter while token is written as a plain string,
            // to match the declared variable types.
            writer.b("cityId", CustomType.ID, cityId)
        }
    }

    /**
     * This field is left out of serialization; it is rebuilt from token and cityId whenever the
     * query is constructed.
     */
    @Transient
    private val variables: l_2.c_2 = object : l_2.c_2() {
        override fun b(): e_2 {
            return VariablesMarshaller()
        }

        override fun c(): Map<String, Any> {
            // The keys here must match the variable names in queryDocument exactly.
            return mutableMapOf<String, Any>().also {
                it["token"] = token
                it["cityId"] = cityId
            }
        }
    }
}
