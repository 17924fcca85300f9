/*
 * Serves canned GraphQL answers from a JDK HttpServer and builds CitiesRepository over the app's
 * own network stack pointed at it. The handler picks each answer from the request body alone and
 * records every body in order. One test follows an expired token through a refresh and a retry.
 * The other checks that a different GraphQL error reaches the caller as a ClientError.
 */
package ru.ixvaza.app.domain.repository

import android.content.Context
import app.config.BuildVariant
import app.config.Endpoints
import app.config.ResourcesRepository
import app.core.result.ClientError
import app.core.result.CookieStore
import app.di.injection.NetworkModule
import app.extensions.parseError
import app.mapper.LocationMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import app.prefs.LegacyPrefs
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.FakeAndroidKeyStore

/** CitiesRepository through the real Apollo client against a GraphQL server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class CitiesRepositoryTest {
    private val requests = mutableListOf<String>()
    /**
     * Port 0 lets the system choose a free port, which is read back through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var repository: CitiesRepository

    @Before
    fun setUp() {
        server.createContext("/graphql/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString().also { requests += it }
            // Branch order matters: a refresh request is matched first, and "Nowhere" always gets
            // NOT_FOUND whatever the token. Only a body carrying the token "fresh" gets cities,
            // and any other body is told the token expired.
            val answer = when {
                "updateAccessToken" in body -> """{"data":{"updateAccessToken":"fresh"}}"""
                "Nowhere" in body -> """{"data":null,"errors":[{"message":"No such city","extensions":{"code":"NOT_FOUND"}}]}"""
                "\"token\":\"fresh\"" in body -> """{"data":{"locations":[{"__typename":"Location","id":"7",""" +
                    """"name":"Tula","region":{"__typename":"Region","id":"71","name":"Tula region"},"subdomain":"tula"}]}}"""
                else -> """{"data":null,"errors":[{"message":"Token expired","extensions":{"code":"UNAUTHORIZED"}}]}"""
            }.toByteArray()
            // Every answer uses HTTP 200, and failures travel in the GraphQL errors array.
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // Installed before EncryptedPrefs is built.
        FakeAndroidKeyStore.install()
        val context: Context = RuntimeEnvironment.getApplication()
        val endpoints = Endpoints(context, ResourcesRepository(context), BuildVariant())
        endpoints.setEndpoint("http://127.0.0.1:${server.address.port}/")
        endpoints.setApolloEndpoint("http://127.0.0.1:${server.address.port}/graphql/")
        val gson = Gson()
        val encryptedPrefs = EncryptedPrefs(context, gson)
        val prefs = AppPrefs(context, gson, LegacyPrefs(context, gson))
        val network = NetworkModule(endpoints, CookieStore(encryptedPrefs, prefs, endpoints))
        val client = network.provideService(gson, network.provideApiClient())
        repository = CitiesRepository(client, LocationMapper(), prefs, encryptedPrefs)
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun expiredTokenIsRefreshedAndCitiesAreMapped() = runBlocking {
        val cities = repository.getLocations("Tu")

        assertEquals(listOf("7 Tula 71 Tula region tula"), cities.map { "${it.id} ${it.name} ${it.region?.id} ${it.region?.name} ${it.subdomain}" })
        assertEquals("fresh", repository.accessToken)
        // The three requests are the first query, refused as UNAUTHORIZED, then the refresh, then
        // the retry carrying the fresh token.
        assertEquals(3, requests.size)
        assertTrue(requests[0].contains("query locations") && requests[0].contains("\"query\":\"Tu\""))
    }

    @Test
    fun otherErrorReachesCallerAsClientError() = runBlocking {
        // The !! fails the test if getLocations returns normally; parseError turns the thrown
        // exception into the app's error type.
        val error = runCatching { repository.getLocations("Nowhere") }.exceptionOrNull()!!.parseError()

        assertTrue(error is ClientError)
        // The code and message come from extensions.code and message in the error answer.
        assertEquals("NOT_FOUND" to "No such city", error.code to error.message)
    }
}
