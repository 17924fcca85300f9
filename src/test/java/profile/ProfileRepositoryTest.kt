/*
 * Tests ProfileRepository as the app's component builds it, after a sign-in through
 * AuthorizeRepository that uses the one-time code the backend recorded. The cases load the
 * profile, send an edit and reload it. They also drive the token refresh by planting an access
 * token the backend rejects, with and without a usable refresh token.
 */
package profile

import app.injection.AppComponentImpl
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.profile.profile.ProfileRepository
import standin.BackendStandIn
import testing.provided

/**
 * The profile's repository (Apollo 3, on ru.ixvaza.graphql.api.repo.BaseRepository) as the app's component makes it,
 * against the backend stand-in, after a sign-in through the app's own sign-in repository.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileRepositoryTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theSignedInProfileIsTheStandInUsers() = runBlocking {
        val repository = signedIn()
        // The load must report success before the cached profile is read.
        assertTrue(repository.refreshUserProfile())

        assertEquals("Анна", repository.getCachedProfile().name)
        // The profile's phone carries a leading plus, while the login used the bare digits.
        assertEquals("+$PHONE", repository.getCachedProfile().phone)
    }

    @Test
    fun anEditIsSentAndTheReloadedProfileShowsIt() = runBlocking {
        val repository = signedIn()
        assertTrue(repository.changeUserInfo("Мария", "Иванова", "", "maria@example.ru"))
        // Emptying the cached name and marking the profile stale makes the following refresh load
        // the edited profile from the backend.
        repository.encryptedPreferences.setUserName("")
        repository.markNeedsRefresh()
        repository.refreshUserProfile()

        assertEquals("Мария", repository.getCachedProfile().name)
        assertEquals("Иванова", repository.getCachedProfile().lastName)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheRequestRepeated() = runBlocking {
        val repository = signedIn()
        // The backend does not accept this access token. A loaded profile and a replaced token
        // show that the refresh succeeded and the request was repeated.
        repository.encryptedPreferences.setToken("expired")
        assertTrue(repository.refreshUserProfile())

        assertEquals("Анна", repository.getCachedProfile().name)
        assertNotEquals("expired", repository.encryptedPreferences.getToken())
    }

    @Test
    fun aRefusedRefreshEndsInTheErrorJsonWithItsCode() = runBlocking {
        val repository = signedIn()
        repository.encryptedPreferences.setToken("expired")
        // With the refresh token also unknown, the refresh is refused and refreshUserProfile
        // throws. Its message must carry the backend's error JSON with code UNAUTHORIZED.
        repository.encryptedPreferences.setRefreshToken("unknown")
        val error = runCatching { repository.refreshUserProfile() }.exceptionOrNull()!!

        assertTrue(error.message!!, error.message!!.contains("\"code\":\"UNAUTHORIZED\""))
    }

    private fun signedIn(): ProfileRepository {
        // Endpoints are pointed at the backend before the component is built from the application.
        StartLauncher.pointEndpointsAt(backend.url)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        val auth: AuthorizeRepository = provided(component, "authorizeRepositoryProvider")
        // sendOTP supplies the authId, and the code is the one the backend recorded for this
        // phone; !! fails the test when no code was sent.
        runBlocking { auth.loginViaOTP(PHONE, auth.sendOTP(PHONE).authId, backend.sentCode(PHONE)!!) }
        return provided(component, "profileRepositoryProvider")
    }

    private companion object {
        const val PHONE = "79161234567"
    }
}
