/*
 * Takes repositories out of the app's generated component by reading its private provider fields
 * through reflection, with endpoints pointed at a BackendStandIn server. It then checks them
 * against that server: the update answer for a saved city, a story marked read in the cache, and
 * view events reaching the server tagged with the city code. Each test instance starts its own
 * server, and stopBackend stops it.
 */
package core

import app.injection.AppComponentImpl
import cache.StoriesCache
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.domain.repository.MindboxRepository
import ru.ixvaza.repo.appupdate.AppUpdateRepository
import ru.ixvaza.repo.appupdate.model.UpdateAppEnum
import ru.ixvaza.repo.stories.StoryRepository
import ru.ixvaza.storage.data.Location
import ru.ixvaza.storage.data.Region
import standin.BackendStandIn
import storymodel.Story
import testing.FakeAndroidKeyStore

/** The Apollo 3 repositories as the app's component makes them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Apollo3RepositoriesTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theUpdateAskedForTheSavedCityIsASoftOne() = runBlocking {
        val repository: AppUpdateRepository = provided("appUpdateRepositoryProvider")
        // Saves the city first so the update is asked for that city.
        repository.saveLocation(Location("38179", "Санкт-Петербург", Region("78", "Санкт-Петербург"), "spb"))
        val update = repository.getUpdateApp()

        assertEquals(UpdateAppEnum.SOFT, update.updateRequiredType)
        assertEquals("Вышла новая версия приложения", update.message)
    }

    @Test
    fun aStoryMarkedReadIsNoLongerNewInTheCache() = runBlocking {
        val repository: StoryRepository = provided("storyRepositoryProvider")
        // Reaches the repository's private storiesCache through reflection, to seed two new
        // stories and read them back.
        val cache = StoryRepository::class.java.getDeclaredField("storiesCache").apply { isAccessible = true }.get(repository) as StoriesCache
        cache.save(listOf(Story("1", "a.png", true), Story("2", "b.png", true)))

        assertTrue(repository.markStoryAsRead("2"))
        // Only the second story, the one marked read, loses isNew.
        assertEquals(listOf(true, false), cache.stories.value.map { it.isNew })
    }

    @Test
    fun viewEventsReachTheBackendWithTheCity() = runBlocking {
        val repository: MindboxRepository = provided("mindboxRepositoryProvider")
        repository.sendViewProduct("P1")
        repository.sendViewSectionEvent("smartphones")
        repository.sendViewProductList("P1,P2", 2)
        // The city code comes from the repository itself, so the expected strings do not depend on
        // its value.
        val city = repository.cityCode

        // The server's list must hold the three events in the order sent, each as
        // kind:payload@city.
        assertEquals(listOf("viewProduct:P1@$city", "viewSection:smartphones@$city", "viewProductList:P1,P2@$city"), backend.viewEvents())
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> provided(field: String): T {
        FakeAndroidKeyStore.install()
        StartLauncher.pointEndpointsAt(backend.url)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        return (component.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(component) as Provider<T>).get()
    }
}
