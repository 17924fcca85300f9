/*
 * Opens the soft-update sheet by navigating its global action in a MainActivity whose graph starts
 * at registration_graph. It then taps the update button and checks two things: an ACTION_VIEW
 * intent to the app's store page was started, and the sheet is no longer the current destination.
 * The sheet is shown as a dialog, so its views are read through ShadowDialog.getLatestDialog
 * rather than from the activity's own window. The @Before hook resets a static field by reflection
 * before each test.
 */
package sheets

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation.directions.GlobalDirections
import launcher.StartLauncher
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.idle

/** The soft-update sheet opened by its global action in MainActivity of the real app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SoftUpdateSheetTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    /** Play Services reads the manifest's metadata once per process into a static; a background
     *  thread of an earlier test's app may have read it after that test's package manager was reset.
     *  Read it afresh from this test's app. */
    @Before fun readPlayServicesMetadataAfresh() {
        // setBoolean with a null receiver writes a static field, and isAccessible = true lets
        // reflection write it whatever its visibility.
        Class.forName("com.google.android.gms.common.internal.zzah").getDeclaredField("zzb")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun updateOpensTheStorePageOfTheAppAndClosesTheSheet() {
        val activity = openSoftUpdate()
        // texts walks the dialog's whole decor view, so the title is found wherever it sits in the
        // layout.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Доступна новая версия приложения"))

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonUpdate)!!.performClick()
        idle()

        // nextStartedActivity returns the next intent the activity started and removes it from
        // Robolectric's record.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The expected URL is built from the running package name, so it follows the package name
        // of the test build.
        assertEquals("https://play.google.com/store/apps/details?id=${activity.packageName}", started.dataString)
        // The test only checks that the sheet is no longer current, not which destination follows
        // it.
        assertNotEquals(R.id.softUpdateFragment, activity.navController.currentDestination?.id)
    }

    private fun openSoftUpdate(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        idle()
        // The global action reaches the sheet from any destination, so the screen the graph
        // started on does not matter.
        activity.navController.navigate(GlobalDirections.actions.softUpdateFragment())
        idle()
        assertEquals(R.id.softUpdateFragment, activity.navController.currentDestination?.id)
        return activity
    }

    private fun texts(view: View): List<String> =
        ((view as? TextView)?.let { listOf(it.text.toString()) } ?: emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
}
