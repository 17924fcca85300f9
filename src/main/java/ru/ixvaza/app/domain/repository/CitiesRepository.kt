/*
 * Looks up locations through Apollo queries and converts the results to Location models with
 * LocationMapper. getLocations searches by phrase with a mainCity filter, and getCurrentLocation
 * resolves one location from optional coordinates. Both run the query inside loadData with the
 * access token from BaseRepository.
 */
package ru.ixvaza.app.domain.repository

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import app.mapper.LocationMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import ru.ixvaza.app.cities.LocationQuery
import ru.ixvaza.app.cities.LocationsQuery
import ru.ixvaza.app.data.model.auth.Location
import input.CoordinatesInput

class CitiesRepository(
    private val apolloClient: ApolloClient,
    private val citiesMapper: LocationMapper,
    preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs
): BaseRepository(apolloClient, preferences, encryptedPreferences) {
    /**
     * Возвращает список всех городов или городов, соответствующий поисковой фразе
     *
     * @param query - поисковая фраза
     */
    suspend fun getLocations(query: String): List<Location> {
        // An empty phrase sends mainCity 1; any other phrase sends the shared
        // BaseRepository.cityGroupId, so "" gives 1 and "Мос" gives cityGroupId.
        val mainCities = if (query.isEmpty()) 1 else BaseRepository.cityGroupId
        // The mapper receives the whole query result, not a single field.
        return citiesMapper.mapLocations(loadData {
            apolloClient.query(LocationsQuery(
                query = query,
                mainCity = Input.optional(mainCities),
                token = accessToken,
            )).await()
        })
    }

    /** Возвращает информацию о городе
     *
     * @param lat - широта, которой принадлежит желаемое местоположение
     * @param lon - долгота, которой принадлежит желаемое местоположение
     */
    suspend fun getCurrentLocation(lat: Double? = null, lon: Double? = null): Location {
        // Coordinates are built only when both values are present; lat 55.7 with lon null still
        // gives null.
        val coordinates = if (lat != null && lon != null) {
            CoordinatesInput(latitude = lat, longitude = lon)
        } else {
            null
        }

        // Only the location field of the result is passed to the mapper; null coordinates are sent
        // as an explicit null argument.
        return citiesMapper.mapLocation(loadData {
            apolloClient.query(LocationQuery(
                token = accessToken,
                coordinates = Input.fromNullable(coordinates)
            )).await()
        }.location)
    }
}
