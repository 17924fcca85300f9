/*
 * Checks the splash's choice of first screen in two ways. One test starts the real IxvazaApp and
 * MainActivity, lets simulated time pass and reads the navigation host's destination. The other
 * builds SplashViewModel directly over repositories wired to the BackendStandIn URL, feeds it an
 * inner link and waits for the code-kind result. Both step the Robolectric main looper, but
 * network answers arrive on other threads, so the waits also sleep in real time.
 */
package ru.ixvaza.app.presentation.splash

import android.content.pm.PackageManager
import android.os.Looper
import app.config.BuildVariant
import app.config.Endpoints
import app.config.ResourcesRepository
import app.core.result.CookieStore
import app.core.result.Result2
import app.di.injection.NetworkModule
import app.mapper.AuthMapper
import app.mapper.MainMapper
import app.mapper.ProductSpecificationMapper
import app.mapper.ProductV2Mapper
import app.navigation3.AnalyticsManager
import app.navigation3.AppsFlyerManager
import app.navigation3.DeepLinkFactory
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import app.prefs.LegacyPrefs
import app.remoteconfig.RemoteConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import java.time.Duration
import navigation.Destinations
import androidx.navigation.fragment.NavHostFragment
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.CodeKindType
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.domain.repository.DashboardRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.FakeAndroidKeyStore

/** The splash's choice of the first screen, in MainActivity and with the app's repositories over the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    /**
     * Repeats the wiring of StandInApp and adds a DashboardRepository; auth is shared by the view
     * model and both managers.
     */
    private fun splash(): SplashViewModel {
        val app = RuntimeEnvironment.getApplication()
        val gson = Gson()
        val resources = ResourcesRepository(app)
        val endpoints = Endpoints(app, resources, BuildVariant()).apply {
            setEndpoint(backend.url)
            setApolloEndpoint(backend.url + "graphql/")
        }
        // The key store goes in before EncryptedPrefs is constructed.
        val encryptedPrefs = run { FakeAndroidKeyStore.install(); EncryptedPrefs(app, gson) }
        val prefs = AppPrefs(app, gson, LegacyPrefs(app, gson))
        val cookies = CookieStore(encryptedPrefs, prefs, endpoints)
        val apollo = NetworkModule(endpoints, cookies).let { it.provideService(gson, it.provideApiClient()) }
        val auth = AuthorizeRepository(apollo, prefs, encryptedPrefs, cookies, AuthMapper(), BuildVariant())
        val dashboard = DashboardRepository(apollo, MainMapper(), ProductV2Mapper(ProductSpecificationMapper()), endpoints, prefs, encryptedPrefs)
        return SplashViewModel(
            auth, dashboard, Destinations(DeepLinkFactory(resources), resources), DeepLinkManager(endpoints),
            AppsFlyerManager(app, BuildVariant(), auth, resources),
            AnalyticsManager(app, BuildVariant(), auth, RemoteConfigRepository(FirebaseRemoteConfig.getInstance(), prefs, BuildVariant()), gson), resources,
        )
    }

    /**
     * Runs the main-looper tasks due within the given simulated seconds; with 0 it runs only the
     * tasks already due.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    @Config(application = IxvazaApp::class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun freshInstallLeadsFromTheSplashToRegistration() {
        // The application loads lazily, so the endpoints are redirected before getApplication
        // first creates it.
        StartLauncher.pointEndpointsAt(backend.url)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        // setup takes the activity through create, start and resume, which puts the navigation
        // host in place.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Six simulated seconds let delayed splash work run before the destination is read.
        advance(6)
        assertEquals(R.id.phoneInputFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun linkThatTheGraphCannotOpenIsResolvedByTheCodeKindQuery() {
        val splash = splash()
        // The link is the backend URL plus a product path. After one second, checkStartMode is
        // called, and the test expects it to fall back to the code-kind query.
        splash.checkInnerDeeplink(backend.url + "product/100100/")
        advance(1)
        splash.checkStartMode()
        val deadline = System.currentTimeMillis() + 10_000
        // The deadline is 10 real seconds because the query's answer comes from a network thread.
        while (splash.codeKind.value !is Result2.Success<*> && System.currentTimeMillis() < deadline) {
            advance(0); Thread.sleep(20)
        }
        // If the deadline passed without a success, this cast fails the test.
        val kind = (splash.codeKind.value as Result2.Success).value
        assertEquals(CodeKindType.PRODUCT, kind.entityType)
        // The id is the number taken from the link path.
        assertEquals("100100", kind.entityId)
    }
}
