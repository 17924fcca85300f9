/*
 * Runs four sign-in cases from the phone input screen of a freshly set up MainActivity: success
 * and cancel for each of two provider buttons. The YandexButton path starts an activity for
 * result, and the test answers it with receiveResult. The TinkoffButton path starts a plain
 * activity, and its answer comes back as a new ACTION_VIEW intent delivered through the stored
 * ActivityController. A success must reach dashboardFragment with StandInApp reporting
 * authorization; a cancel must stay on phoneInputFragment without it. stop also clears the token
 * YandexIdStandIn holds, so it does not leak into the next test.
 */
package signin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import launcher.StartLauncher
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import registration.StandInApp
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.views.TinkoffButton
import ru.ixvaza.app.presentation.views.YandexButton
import standin.BackendStandIn
import standin.ypay.YandexIdStandIn
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.views
import tinkoff.TinkoffPartnerAuth

/**
 * Sign-in by Yandex ID and by T-Bank ID from the phone input's buttons, in MainActivity of the real
 * app from a fresh install, against the backend stand-in; the providers' answers come from their
 * stand-ins (YandexIdStandIn, TinkoffPartnerAuth.answer).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OpenIdSignInTest {
    private val backend = BackendStandIn.start()
    /**
     * This is set in openPhoneInput and kept so that the TinkoffButton tests can deliver newIntent
     * to the same activity.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @After fun stop() {
        backend.stop()
        YandexIdStandIn.clearToken()
    }

    @Test
    fun yandexIdSignsInAndOpensTheDashboard() {
        val activity = openPhoneInput()
        // The recorded intent and request code are what the YandexButton launched; receiveResult
        // below answers that same intent.
        val login = pressButton(activity, YandexButton::class.java) { shadowOf(activity).nextStartedActivityForResult }

        // signIn runs before loginResult, so the result handed back carries the token given here.
        YandexIdStandIn.signIn("y0_ivan")
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, YandexIdStandIn.loginResult())
        idleUntil { activity.navController.currentDestination?.id == R.id.dashboardFragment }

        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
        assertTrue(StandInApp(backend.url).authorizeRepository.isAuthorized())
    }

    @Test
    fun aCancelledYandexIdSignInLeavesTheUserOnThePhoneInput() {
        val activity = openPhoneInput()
        val login = pressButton(activity, YandexButton::class.java) { shadowOf(activity).nextStartedActivityForResult }

        // The cancel comes back with no data intent.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        // The code goes on without a token, which the backend refuses; the snackbar goes again
        // after a while, so it is looked for in short steps.
        var errorShown = false
        // The wait is capped at 20 seconds of wall-clock time. Each round advances the main looper
        // by 100 ms and sleeps 20 ms of real time, so background work can post its result back.
        val end = System.currentTimeMillis() + 20_000
        while (!errorShown && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            errorShown = hasText(activity.window.decorView, "Не удалось войти: токен недействителен")
        }

        assertTrue(errorShown)
        assertEquals(R.id.phoneInputFragment, activity.navController.currentDestination?.id)
        assertFalse(StandInApp(backend.url).authorizeRepository.isAuthorized())
    }

    @Test
    fun tBankIdSignsInAndOpensTheDashboard() {
        val activity = openPhoneInput()
        val auth = pressButton(activity, TinkoffButton::class.java) { shadowOf(activity).nextStartedActivity }

        // TinkoffPartnerAuth.answer builds the return URI from the intent the button started, and
        // agree selects whether that answer approves or declines.
        controller.newIntent(Intent(Intent.ACTION_VIEW, TinkoffPartnerAuth.answer(auth, agree = true)))
        idleUntil { activity.navController.currentDestination?.id == R.id.dashboardFragment }

        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
        assertTrue(StandInApp(backend.url).authorizeRepository.isAuthorized())
    }

    @Test
    fun aCancelledTBankIdSignInLeavesTheUserOnThePhoneInput() {
        val activity = openPhoneInput()
        val auth = pressButton(activity, TinkoffButton::class.java) { shadowOf(activity).nextStartedActivity }

        controller.newIntent(Intent(Intent.ACTION_VIEW, TinkoffPartnerAuth.answer(auth, agree = false)))
        idle()

        assertEquals(R.id.phoneInputFragment, activity.navController.currentDestination?.id)
        assertFalse(StandInApp(backend.url).authorizeRepository.isAuthorized())
    }

    /** Presses the sign-in button of [type] and returns what it started (the provider's screen or app). */
    private fun <T : Any> pressButton(activity: MainActivity, type: Class<out View>, started: () -> T?): T {
        // Several buttons of the type may be in the tree; only a shown one qualifies.
        idleUntil { views(activity.window.decorView).any { type.isInstance(it) && it.isShown } }
        val button = views(activity.window.decorView).first { type.isInstance(it) && it.isShown }
        // The click goes to the inner view with id button, not to the compound view itself.
        button.requireViewById<View>(R.id.button).performClick()
        var result: T? = null
        // result keeps the first non-null value. started() reads from Robolectric's record, which
        // gives each started intent only once, so a later call would return null.
        idleUntil { result = result ?: started(); result != null }
        return result!!
    }

    /** MainActivity from the start, as after a fresh install: the splash leads on to the phone input. */
    private fun openPhoneInput(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        // Declares FEATURE_WEBVIEW on Robolectric's package manager, which reports only the
        // features set on it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        // setup() takes the activity through create, start, postCreate, resume and visible. The
        // controller is kept so newIntent can be used later.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idleUntil { activity.navController.currentDestination?.id == R.id.phoneInputFragment }
        assertEquals(R.id.phoneInputFragment, activity.navController.currentDestination?.id)
        return activity
    }
}
