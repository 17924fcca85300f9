/*
 * Drives the profile screen in MainActivity against the backend started for each test instance,
 * and reads what the screen shows as the texts of its views. Each test first waits with runUntil
 * for a text that marks the state it wants, and only then asserts, so a screen still loading fails
 * the wait rather than an assertion. Sign-in, a saved city and a favourite are set up before
 * profileScreen opens the screen. One test works on ProfileViewModel directly and swaps a private
 * client by reflection. The sign-out test checks the screen first and then the backend, by
 * replaying the logout with the old token.
 */
package profile

import app.injection.AppComponentImpl
import com.apollographql.apollo3.ApolloClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import operations.LogoutMutation
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.profile.profile.ProfileRepository
import ru.ixvaza.profile.profile.ProfileViewModel
import n90.ProfileAction
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.storage.data.Location
import ru.ixvaza.storage.data.Region
import standin.BackendStandIn
import testing.appViewModel
import testing.provided
import testing.signIn

/**
 * The bar's profile (profile_graph, ProfileFragment) drawn in MainActivity: a guest sees the sign-in
 * offer, a signed-in user the name, the chosen city and the favourites count from the stand-in, and
 * "Выйти" ends the session at the stand-in; its about row opens the about screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileScreenTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own backend, and
     * stopBackend stops it after the test whether it passed or failed.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aGuestIsOfferedToSignIn() {
        // No sign-in comes first, so the screen opens for a guest.
        val activity = profileScreen(backend)
        runUntil { texts(activity).contains("Войти") }

        // The message is the full list of texts, so a failure shows what the screen held instead.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Профиль",
            "Войдите, чтобы видеть заказы, бонусы и личные предложения", "Войти", "Город", "Избранное", "О приложении")))
        assertFalse(texts(activity).contains("Выйти"))
    }

    @Test
    fun signedInItShowsTheNameCityAndCounters() {
        signIn(backend, PHONE)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        // The city and the favourite are saved before profileScreen opens the screen, so they are
        // there for the screen to show when it opens.
        provided<PreferencesStorage>(component, "preferencesStorageProvider").saveUserSavedLocation(Location("1", "Казань", Region("16", "Татарстан"), "kazan"))
        // One id is added, so the favourites counter that the wait below expects reads 1.
        runBlocking { provided<FavoritesRepository>(component, "repoFavoritesRepositoryProvider").addToFavorites(listOf("1001")) }

        val activity = profileScreen(backend)
        // The wait holds until the name, the city and the counter are all rendered, not just the
        // first of them.
        runUntil { texts(activity).containsAll(listOf("Анна Смирнова", "Казань", "1")) }

        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Анна Смирнова", "Город", "Казань", "Избранное", "1", "Выйти")))
        assertFalse(texts(activity).contains("Войти"))
    }

    @Test
    fun signingOutEndsTheSessionAtTheStandInAndOffersToSignIn() {
        signIn(backend, PHONE)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        // Read before the screen signs out; this is the value the logout below is replayed with.
        val token = provided<ProfileRepository>(component, "profileRepositoryProvider").publicUserIdOrEmpty
        val activity = profileScreen(backend)
        runUntil { texts(activity).contains("Выйти") }
        // The tap goes through the screen's own sign-out, and the wait after it holds until the
        // guest's offer replaces the user's profile.
        tap(activity, "Выйти")
        runUntil { texts(activity).contains("Войти") }

        assertTrue(texts(activity).toString(), texts(activity).contains("Войдите, чтобы видеть заказы, бонусы и личные предложения"))
        assertFalse(texts(activity).contains("Выйти"))
        // The token's session has ended: a logout with it ends none.
        val answer = runBlocking { provided<ApolloClient>(component, "apollo3ClientProvider").mutation(LogoutMutation(token)).execute() }
        // If the answer carries no data, the safe call gives null, and the comparison with false
        // fails just as a true would.
        assertEquals(false, answer.data?.logout)
    }

    @Test
    fun aFailedFavoritesSyncLeavesTheFirstLoadShowingTheProfile() {
        signIn(backend, PHONE)
        // appViewModel builds the view model against this backend, with no activity around it.
        val viewModel = appViewModel(backend.url, ProfileViewModel::class.java)
        // The favourites sync alone loses its network: its requests go to a port nothing listens on.
        val favorites = ProfileViewModel::class.java.getDeclaredField("favoritesRepository").apply { isAccessible = true }.get(viewModel)
        // getDeclaredField takes the private fields by name, so renaming favoritesRepository or
        // apolloClient makes this test throw NoSuchFieldException instead of failing an assertion.
        FavoritesRepository::class.java.getDeclaredField("apolloClient").apply { isAccessible = true }
            .set(favorites, ApolloClient.Builder().serverUrl("http://127.0.0.1:1/").build())
        // This test drives the view model through handleAction and waits on mutableState itself,
        // not on rendered texts.
        viewModel.handleAction(ProfileAction.HideRefresh)
        runUntil { viewModel.mutableState.value.profile != null }

        assertEquals("Анна", viewModel.mutableState.value.firstName)
        // isRefreshing must be false after the load, even though the favourites sync lost its
        // network.
        assertFalse(viewModel.mutableState.value.isRefreshing)
    }

    @Test
    fun aboutOpensFromTheProfile() {
        val activity = profileScreen(backend)
        runUntil { texts(activity).contains("О приложении") }
        // The tap goes through the profile's about row; the wait holds until the about screen's
        // version line is rendered.
        tap(activity, "О приложении")
        runUntil { texts(activity).contains("Версия 2.8.0 (6579)") }

        // The destination id proves that navigation reached aboutFragment, and not merely that
        // matching texts appeared.
        assertEquals(R.id.aboutFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("О приложении", "Версия 2.8.0 (6579)", "Сайт магазина")))
    }

    private companion object {
        /**
         * The phone number that each signed-in test passes to signIn.
         */
        const val PHONE = "79161234567"
    }
}
