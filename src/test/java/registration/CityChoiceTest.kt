/*
 * Exercises city search and choice through StandInApp's repositories instead of the screens.
 * Searching for a few letters must return exactly one city, and setting that city as the location
 * must change the city id that AuthorizeRepository reports.
 */
package registration

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn

/**
 * Choosing a city against the backend stand-in: typed letters filter the cities, and the chosen
 * one is kept as the city later requests are sent for. (The screens' view models wait on
 * GlobalDirections; this goes through the repository they call.)
 */
@RunWith(RobolectricTestRunner::class)
class CityChoiceTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun typedNameFiltersCitiesAndTheChosenOneIsKept() = runBlocking {
        val app = StandInApp(backend.url)
        // A lowercase fragment of the name; the result must contain only the one matching city.
        val found = app.citiesRepository.getLocations("кал")
        assertEquals(listOf("Калуга"), found.map { it.name })

        // Set on the cities repository but read back through the authorize repository, which shows
        // that both see the same stored location.
        app.citiesRepository.location = found.single()
        assertEquals("38183", app.authorizeRepository.getCityId())
    }
}
