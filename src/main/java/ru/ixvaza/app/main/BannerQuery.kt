/*
 * Describes one GraphQL query that fetches a banner by `code`, with `token` and `cityId` passed as
 * variables feeding the `@access` and `@city` directives. The Apollo runtime takes the document,
 * operation id, name and variables from here to build the request body through
 * `OperationRequestBodyComposer`. Responses are parsed through `DataMapper` into `Data.invoke`,
 * then `Banner.invoke`, `Fragments.invoke` and finally `ApiBanner.invoke`. The `marshaller`
 * methods walk the same tree in the reverse direction. Variables are exposed twice, as `valueMap`
 * and through `VariablesWriter`, and both must use the same three names as the query's `$code`,
 * `$token` and `$cityId`.
 */
package ru.ixvaza.app.main

import app.graphql.GraphqlQuery
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import ru.ixvaza.app.fragment.ApiBanner
import ru.ixvaza.app.type.CustomType

/**
 * As a data class, two queries with equal `code`, `token` and `cityId` compare equal.
 */
data class BannerQuery(val code: String, val token: String, val cityId: String) :
    GraphqlQuery<BannerQuery.Data, BannerQuery.Data, Operation.Variables> {
    override fun queryDocument(): String = BannerQuery.query

    override fun operationId(): String = BannerQuery.operationId

    override fun name(): OperationName = BannerQuery.operationName

    /**
     * Passes the parsed data through unchanged, so the operation's result type is `Data` itself.
     */
    override fun wrapData(data: Data?): Data?? = data

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Returns a fresh mutable map on every call, so callers cannot alter the query's own
        // values.
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["code"] = code
            result["token"] = token
            result["cityId"] = cityId
            return result
        }

        // Binding to `this@BannerQuery` rather than to this anonymous object lets the writer read
        // the query's properties directly.
        override fun marshaller(): InputFieldMarshaller = VariablesWriter(this@BannerQuery)
    }

    override fun variables(): Operation.Variables = variables

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    data class Data(
        val banner: Banner?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(fields[0], banner?.marshaller())
        }

        companion object {
            /**
             * The `banner` field passes the argument `code` bound to the variable named `code`; it
             * is flagged nullable, so `banner` may be null.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "banner",
                    "banner",
                    mapOf(
                        "code" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "code"
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * When the response has no banner, `readObject` yields null and the result is
             * `Data(null)`.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(
                reader.readObject(fields[0]) { reader_it: ResponseReader ->
                    Banner.invoke(reader_it)
                }
            )
        }
    }

    data class Banner(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Fragment fields are written into the same writer as `__typename`, so `ApiBanner`'s
         * fields sit at the banner level rather than nested.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        data class Fragments(
            val apiBanner: ApiBanner
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(apiBanner.marshaller())
            }

            companion object {
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * `readFragment` is keyed on `__typename`; if the `apiBanner` fragment is not
                 * produced, `!!` throws `NullPointerException`.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val apiBanner = reader.readFragment(fields[0]) { fields: ResponseReader ->
                        ApiBanner.invoke(fields)
                    }

                    return Fragments(
                        apiBanner = apiBanner!!
                    )
                }
            }
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * The same reader is handed to `Fragments.invoke`, so the fragment reads from the
             * banner object itself.
             */
            operator fun invoke(reader: ResponseReader): Banner = Banner(
                reader.readString(fields[0])!!,
                Fragments.invoke(reader)
            )
        }
    }

    /**
     * `code` and `cityId` go out as the custom `ID` scalar and `token` as a plain string, matching
     * the `ID!`, `String!` and `ID!` declarations in the query.
     */
    class VariablesWriter(private val instance: BannerQuery) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            writer.writeCustom("code", CustomType.ID, instance.code)
            writer.writeString("token", instance.token)
            writer.writeCustom("cityId", CustomType.ID, instance.cityId)
        }
    }

    /**
     * The query text includes every fragment it references, through `apiBannerImage`, because the
     * document sent must be self-contained; the minifier strips whitespace before it is sent.
     */
    companion object {
        //language=GraphQL
        val query: String = QueryDocumentMinifier.minify(
            """query banner(${'$'}code: ID!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
  |  banner(code: ${'$'}code) {
  |    __typename
  |    ...apiBanner
  |  }
  |}
  |fragment apiBanner on Banner {
  |  __typename
  |  id
  |  items(device: [MOBILE]) {
  |    __typename
  |    ...apiBannerItem
  |  }
  |}
  |fragment apiBannerItem on BannerItem {
  |  __typename
  |  code
  |  id
  |  images {
  |    __typename
  |    ...apiBannerImage
  |  }
  |  sort
  |  url
  |}
  |fragment apiBannerImage on BannerImage {
  |  __typename
  |  id
  |  path
  |  bannerType
  |  retinaPath
  |}""".trimMargin()
        )

        /**
         * A fixed constant returned by `operationId()`; editing the query text does not change it.
         */
        const val operationId: String = "d7fa226de6c9110f46ee1064ab49aaf7d323616afd88e5e27c4720d5f507eeae"

        val operationName: OperationName = object : OperationName {
            // Matches the operation name `banner` declared in the query text.
            override fun name(): String = "banner"
        }
    }

    /**
     * Stateless, so `responseFieldMapper()` can create a new one on each call.
     */
    class DataMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = BannerQuery.Data.invoke(responseReader)
    }
}
