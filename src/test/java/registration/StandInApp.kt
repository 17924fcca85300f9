/*
 * Builds the app's authorization and cities repositories by hand from its own preferences, cookie
 * store and Apollo client, all sharing one Endpoints set to the given URL. Fields initialise in
 * declaration order, so each field may use the ones above it.
 */
package registration

import android.content.Context
import app.config.BuildVariant
import app.config.Endpoints
import app.config.ResourcesRepository
import app.core.result.CookieStore
import app.di.injection.NetworkModule
import app.mapper.AuthMapper
import app.mapper.LocationMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import app.prefs.LegacyPrefs
import com.google.gson.Gson
import org.robolectric.RuntimeEnvironment
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.domain.repository.CitiesRepository
import testing.FakeAndroidKeyStore

/** The app's repositories over its own GraphQL client, with the endpoint setting pointed at [backendUrl]. */
class StandInApp(backendUrl: String) {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    private val endpoints = Endpoints(context, ResourcesRepository(context), BuildVariant()).apply {
        setEndpoint(backendUrl)
        // The Apollo path is appended directly, so backendUrl must end with a slash.
        setApolloEndpoint(backendUrl + "graphql/")
    }
    /**
     * The key store is installed first, in the same initializer, so it is in place before
     * EncryptedPrefs is constructed.
     */
    private val encryptedPrefs = run { FakeAndroidKeyStore.install(); EncryptedPrefs(context, gson) }
    private val prefs = AppPrefs(context, gson, LegacyPrefs(context, gson))
    private val cookies = CookieStore(encryptedPrefs, prefs, endpoints)
    private val apollo = NetworkModule(endpoints, cookies).let { it.provideService(gson, it.provideApiClient()) }

    /**
     * Both repositories share this client and these preferences.
     */
    val authorizeRepository = AuthorizeRepository(apollo, prefs, encryptedPrefs, cookies, AuthMapper(), BuildVariant())
    val citiesRepository = CitiesRepository(apollo, LocationMapper(), prefs, encryptedPrefs)
}
