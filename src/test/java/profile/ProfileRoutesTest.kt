/*
 * Opens the profile screen, either as a guest or signed in, and follows its routes out to other
 * screens. The routes are the guest's sign-in button, the orders row and the feed action, which is
 * sent to ProfileFragment's view model directly. Each test waits for a known text before acting,
 * and for the nav controller's destination before asserting.
 */
package profile

import n90.ProfileAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.profile.profile.ProfileFragment
import standin.BackendStandIn
import testing.screenFragment
import testing.signIn

/** The profile's routes to the screens of other parts (sign-in, orders) and the notifications centre, which no row of its menu shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileRoutesTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aGuestsSignInOpensSignInByPhone() {
        // No signIn call comes first, so the profile shows its guest state with the sign-in
        // button.
        val activity = profileScreen(backend)
        runUntil { texts(activity).contains("Войти") }
        tap(activity, "Войти")
        // Success is judged by the destination id, since sign-in by phone belongs to another
        // graph.
        runUntil { activity.navController.currentDestination?.id == R.id.phoneInputFragment }

        assertEquals(R.id.phoneInputFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun ordersOpenTheSignedInUsersOrders() {
        // Orders appear only for a signed-in user, so the test signs in before opening the
        // profile.
        signIn(backend, "79161234567")
        val activity = profileScreen(backend)
        runUntil { texts(activity).contains("Мои заказы") }
        tap(activity, "Мои заказы")
        runUntil { activity.navController.currentDestination?.id == R.id.ordersFragment }

        assertEquals(R.id.ordersFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun theFeedActionOpensTheNotificationsCentreSheet() {
        val activity = profileScreen(backend)
        runUntil { texts(activity).contains("О приложении") }
        // The feed action has no menu row, so it is sent straight to the view model; !! fails when
        // no profile fragment is found.
        screenFragment<ProfileFragment>(activity)!!.viewModel.handleAction(ProfileAction.Feed)
        runUntil { texts(activity).contains("Центр уведомлений") }

        assertEquals(R.id.notificationsCenterFragment, activity.navController.currentDestination?.id)
        // Dismissing the sheet with its button returns to the profile, whose menu must show again.
        tap(activity, "Понятно")
        runUntil { activity.navController.currentDestination?.id == R.id.profileFragment }
        assertEquals(R.id.profileFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).contains("О приложении"))
    }
}
