package app.di.injection

import app.config.Endpoints
import app.core.result.CookieStore
import com.apollographql.apollo.ApolloClient
import com.google.gson.Gson
import okhttp3.OkHttpClient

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

    fun provideService(gson: Gson, client: OkHttpClient): ApolloClient =
        ApolloClient.builder()
            .serverUrl(endpoints.graphqlEndpoint)
            .okHttpClient(client)
            .build()
}
