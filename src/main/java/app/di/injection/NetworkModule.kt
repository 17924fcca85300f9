/*
 * Builds the two network clients from one Endpoints and one cookie store: the OkHttp client
 * carries the cookies, and the GraphQL client reuses that OkHttp client and converts Date values.
 */
package app.di.injection

import app.config.Endpoints
import app.core.result.CookieStore
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import com.google.gson.Gson
import java.time.OffsetDateTime
import java.util.Date
import okhttp3.OkHttpClient
import ru.ixvaza.app.type.CustomType

/**
 * Provides the HTTP client and the GraphQL client; the GraphQL client posts to the endpoint that
 * Endpoints reads from preferences.
 */
class NetworkModule(
    private val endpoints: Endpoints,
    private val cookieStore: CookieStore
) {

    fun provideApiClient(): OkHttpClient =
        OkHttpClient.Builder()
            .cookieJar(cookieStore)
            .build()

    /**
     * The server URL is read once here, so later endpoint changes do not reach a client already
     * built.
     */
    fun provideService(gson: Gson, client: OkHttpClient): ApolloClient =
        ApolloClient.builder()
            .serverUrl(endpoints.graphqlEndpoint)
            .okHttpClient(client)
            .addCustomTypeAdapter(CustomType.DATE, dateAdapter)
            .build()

    /** The Date scalar travels as an ISO 8601 date-time with its offset. */
    private val dateAdapter = object : CustomTypeAdapter<Date> {
        // The offset is applied, so 10:00 at +03:00 becomes the instant 07:00 UTC; text without an
        // offset fails to parse.
        override fun decode(value: CustomTypeValue<*>): Date =
            Date.from(OffsetDateTime.parse(value.value.toString()).toInstant())

        override fun encode(value: Date): CustomTypeValue<*> =
            CustomTypeValue.GraphQLString(value.toInstant().toString())
    }
}
