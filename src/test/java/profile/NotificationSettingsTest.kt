/*
 * Signs in, opens the profile, taps its notifications row and toggles the push switch. It checks
 * the push status the backend holds before and after the tap. The status is read back through the
 * app component's ProfileRepository, so the assertions see the backend's value and not what the
 * screen shows.
 */
package profile

import app.injection.AppComponentImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.common.model.notifications.Notifications
import ru.ixvaza.profile.profile.ProfileRepository
import standin.BackendStandIn
import testing.provided
import testing.signIn

/**
 * Notification settings (NotificationsFragment), opened from the signed-in profile: the push switch,
 * turned on, is saved at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class NotificationSettingsTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun thePushSwitchTurnedOnIsSavedAtTheStandIn() {
        signIn(backend, "79161234567")
        val activity = profileScreen(backend)
        // Each wait precedes a tap, because the profile and the settings screen load from the
        // backend on another thread.
        runUntil { texts(activity).contains("Уведомления") }
        tap(activity, "Уведомления")
        runUntil { texts(activity).contains("Push-уведомления") }
        assertEquals(R.id.notificationsFragment, activity.navController.currentDestination?.id)
        // The switch starts off for this user, so the later ENABLED status can only come from the
        // tap.
        assertEquals(Notifications.Status.DISABLED, savedPush())

        tap(activity, "Push-уведомления")
        // The save is asynchronous, so the backend's status is polled until it changes rather than
        // read once after the tap.
        runUntil { savedPush() == Notifications.Status.ENABLED }

        assertEquals(Notifications.Status.ENABLED, savedPush())
    }

    /** The push setting as the stand-in now holds it (the app's notifications query). */
    private fun savedPush(): Notifications.Status {
        // A component is built on every call, and runUntil calls this repeatedly, so each poll
        // issues the notifications query again.
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        return runBlocking { provided<ProfileRepository>(component, "profileRepositoryProvider").getNotifications().push }
    }
}
