/*
 * Starts MainActivity from a fresh intent, as the launcher would, and checks where its start
 * leads. Before each start a critical version is stored through AuthorizeRepository, which the
 * start compares with the app's version. A version above the app's leads to the critical update
 * screen, and one equal to it leads on to phone input. A launch intent that carries the vpn link
 * goes to the VPN notice instead.
 */
package push

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.injection.AppComponentImpl
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.hasText
import testing.idleUntil
import testing.provided

/** Screens that the start of MainActivity of the real app leads to: the critical update, a launch link's VPN notice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartScreensTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aCriticalVersionAboveTheAppsShowsTheCriticalUpdateScreenFromTheStartAndOneNotAboveDoesNot() {
        // The debug settings' local critical version (AuthorizeRepository.saveRemoteConfig), above the app's 1.0.0.
        saveCriticalVersion("1.2")
        // A new activity is started after each stored version, because the check is made at start.
        val activity = start(Intent())
        idleUntil { activity.navController.currentDestination?.id == R.id.criticalUpdateFragment }
        assertEquals(R.id.criticalUpdateFragment, activity.navController.currentDestination?.id)
        assertTrue(hasText(activity.window.decorView, "Обновите приложение"))

        saveCriticalVersion("1.0.0")
        val next = start(Intent())
        // Waits for any destination past the splash, then asserts which one it is, so a wrong turn
        // fails the assertion rather than timing out.
        idleUntil { next.navController.currentDestination?.id !in listOf(null, R.id.splashFragment) }
        assertEquals(R.id.phoneInputFragment, next.navController.currentDestination?.id)
    }

    @Test
    fun theVpnLinkOpensTheVpnNotice() {
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("ixvaza://vpn")))
        idleUntil { activity.navController.currentDestination?.id == R.id.vpnFragment }
        assertEquals(R.id.vpnFragment, activity.navController.currentDestination?.id)
    }

    private fun saveCriticalVersion(version: String) {
        StartLauncher.pointEndpointsAt(backend.url)
        val auth: AuthorizeRepository = provided(
            AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp), "authorizeRepositoryProvider")
        // Only the last argument, the version, differs between calls; the other values are passed
        // unchanged each time.
        auth.saveRemoteConfig(true, false, false, false, true, "", version)
    }

    /** MainActivity from the start (the launcher's way), on a host that has a web view. */
    private fun start(intent: Intent): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        // setClass keeps the intent's action and data while aiming it at MainActivity, and setup
        // runs the activity through to resume.
        return Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).setup().get()
    }
}
