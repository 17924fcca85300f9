/*
 * Walks one push through the app. The message is passed straight to
 * IxvazaFirebaseMessagingService.onMessageReceived, the shown notification is read from the shadow
 * NotificationManager, and its content intent is sent to start MainActivity. Order matters: the
 * first delivery comes before the push flag is stored and must show nothing, and the second comes
 * after it. The running activity then receives a second push's intent through newIntent, which
 * covers a tap while the app is open.
 */
package push

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.navigation.fragment.NavHostFragment
import app.injection.AppComponentImpl
import com.google.firebase.messaging.RemoteMessage
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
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
import ru.ixvaza.app.data.notifications.IxvazaFirebaseMessagingService
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.storage.PreferencesStorage
import standin.BackendStandIn
import testing.idleUntil
import testing.provided

/**
 * A push message handed to the app's messaging service as Firebase hands it (onMessageReceived on
 * the created service) shows a notification; its tap starts MainActivity on the message's link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushMessageTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aPushShowsANotificationWhoseTapOpensTheLinksScreen() {
        // The endpoints are pointed at the backend before the service and activity are built.
        StartLauncher.pointEndpointsAt(backend.url)
        val app = RuntimeEnvironment.getApplication() as IxvazaApp
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Built and created through Robolectric, so the service's onCreate runs before any message
        // arrives.
        val service = Robolectric.buildService(IxvazaFirebaseMessagingService::class.java).create().get()
        // A data-only payload: the title, text and link are read from these keys, and uniqueKey
        // differs from one message to the next.
        val message = RemoteMessage.Builder("ixvaza@fcm.googleapis.com").setData(mapOf(
            "uniqueKey" to "push-1", "title" to "Скидки", "message" to "Лира 6 Про дешевле",
            "clickUrl" to "ixvaza://product/100200",
        )).build()

        // Push is off by default in this (debug) build's flags: the message is dropped.
        service.onMessageReceived(message)
        assertTrue(notifications.allNotifications.isEmpty())

        // On, as the debug screen stores it.
        val storage: PreferencesStorage = provided(AppComponentImpl.factory().create(app), "preferencesStorageProvider")
        storage.setFlag(FeatureFlags.PUSH_ENABLED, true)
        service.onMessageReceived(message)

        // Matched by title; single fails if no notification, or more than one, carries it.
        val shown = notifications.allNotifications.single { it.extras.getString(NotificationCompat.EXTRA_TITLE) == "Скидки" }
        assertEquals("Лира 6 Про дешевле", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())

        // Under Robolectric, sending the PendingIntent records the start on the shadow
        // application, where nextStartedActivity picks it up.
        shown.contentIntent.send()
        val tapped = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, tapped.component?.className)
        // Builds the activity from the recorded intent, link included, and runs it through setup.
        val controller = Robolectric.buildActivity(MainActivity::class.java, tapped).setup()
        val host = controller.get().supportFragmentManager.findFragmentById(ru.ixvaza.app.R.id.nav_host_fragment) as NavHostFragment
        // The product card opens from the link asynchronously, so the host's fragments are polled
        // for it.
        idleUntil { host.childFragmentManager.fragments.any { it is ProductCardFragment } }
        assertTrue(host.childFragmentManager.fragments.any { it is ProductCardFragment })

        // A push tapped while the app runs reaches the activity as a new intent, and its link opens too.
        service.onMessageReceived(RemoteMessage.Builder("ixvaza@fcm.googleapis.com").setData(mapOf(
            "uniqueKey" to "push-2", "title" to "VPN", "message" to "О работе с VPN", "clickUrl" to "ixvaza://vpn",
        )).build())
        notifications.allNotifications.single { it.extras.getString(NotificationCompat.EXTRA_TITLE) == "VPN" }.contentIntent.send()
        // Hands the tap's intent to the activity that already exists instead of building a new
        // one.
        controller.newIntent(shadowOf(app).nextStartedActivity)
        idleUntil { controller.get().navController.currentDestination?.id == ru.ixvaza.app.R.id.vpnFragment }
        assertEquals(ru.ixvaza.app.R.id.vpnFragment, controller.get().navController.currentDestination?.id)
    }
}
