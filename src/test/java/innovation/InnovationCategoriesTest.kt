package innovation

import androidx.navigation.NavDeepLinkRequest
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.innovationcenter.categories.InnovationCategoriesFragment
import standin.BackendStandIn
import testing.idleUntil
import testing.openDashboard

/**
 * The innovation center's categories, opened by their deep link (deeplink_innovation_categories, as the dashboard's
 * and catalog's Compose destinations open it): the screen's view model holds the stand-in's two categories, in order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class InnovationCategoriesTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theCategoriesScreenListsTheStandInsCategories() {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idleUntil { activity.navController.currentDestination?.id == R.id.dashboardFragment }
        activity.navController.navigate(
            NavDeepLinkRequest.Builder.fromUri(android.net.Uri.parse(activity.getString(R.string.deeplink_innovation_categories))).build()
        )
        idleUntil { activity.navController.currentDestination?.id == R.id.innovationCategoriesFragment }
        val screen = shownFragment(activity) as InnovationCategoriesFragment
        idleUntil { screen.viewModel.mutableState.value.categories.size == 2 }

        assertEquals(listOf("ic1" to "Умный дом", "ic2" to "Гаджеты"), screen.viewModel.mutableState.value.categories.map { it.id to it.name })
    }

    private fun shownFragment(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()
}
