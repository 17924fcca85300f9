/*
 * Converts city lookup results into Location models with a nested Region: one location from the
 * single query, a list from the locations query.
 */
package app.mapper

import ru.ixvaza.app.cities.LocationQuery
import ru.ixvaza.app.cities.LocationsQuery
import ru.ixvaza.app.data.model.auth.Location
import ru.ixvaza.app.data.model.auth.Region

class LocationMapper {

    private fun mapRegion(apiRegion: LocationQuery.Region2?): Region =
        Region(
            id = apiRegion?.id.orEmpty(),
            name = apiRegion?.name.orEmpty(),
        )

    private fun mapRegion(apiRegion: LocationsQuery.Region?): Region =
        Region(
            id = apiRegion?.id.orEmpty(),
            name = apiRegion?.name.orEmpty(),
        )

    /**
     * A null response or locations list yields an empty list. The id and name are copied as they
     * are, while a null subdomain becomes empty.
     */
    fun mapLocations(apiLocations: LocationsQuery.Data?): List<Location> =
        apiLocations?.locations?.map {
            Location(
                id = it.id,
                name = it.name,
                region = mapRegion(it.region),
                subdomain = it.subdomain.orEmpty(),
            )
        }.orEmpty()

    /**
     * Never returns null: a missing location gives empty text fields and a region built from null.
     */
    fun mapLocation(apiLocation: LocationQuery.Location?): Location = Location(
        id = apiLocation?.id.orEmpty(),
        name = apiLocation?.name.orEmpty(),
        region = mapRegion(apiLocation?.region),
        subdomain = apiLocation?.subdomain.orEmpty(),
    )
}
