package profile2

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.injection.AppComponentImpl
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.storage.data.Location
import ru.ixvaza.storage.data.Region
import standin.BackendStandIn
import testing.idle
import testing.idleUntil
import testing.openDashboard
import testing.provided
import testing.signIn

/**
 * The bar's profile (profile_graph, ProfileFragment), opened as the bar's profile item opens it:
 * a guest is offered to sign in; signed in, the screen shows the stand-in's name and phone, the
 * chosen city and the favourites count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileScreenTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aGuestIsOfferedToSignIn() {
        val activity = openProfile()
        idleUntil { texts(activity).contains("Войти") }

        assertEquals(R.id.profileFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Профиль", "Войти", "Помощь")))
    }

    @Test
    fun signedInItShowsTheNameCityAndCounters() {
        signIn(backend, PHONE)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        provided<PreferencesStorage>(component, "preferencesStorageProvider").saveUserSavedLocation(Location("1", "Казань", Region("16", "Татарстан"), "kazan"))
        runBlocking { provided<FavoritesRepository>(component, "repoFavoritesRepositoryProvider").addToFavorites(listOf("1001")) }

        val activity = openProfile()
        idleUntil { texts(activity).contains("Анна Смирнова") && texts(activity).contains("1") }

        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Анна Смирнова", "+7 916 123-45-67", "Город", "Казань", "Избранное", "1")))
    }

    @Test
    fun aboutOpensFromTheProfile() {
        val activity = openProfile()
        idleUntil { texts(activity).contains("О приложении") }

        tapText(activity, "О приложении")
        idleUntil { activity.navController.currentDestination?.id == R.id.aboutFragment && texts(activity).contains("Версия 2.8.0 (6579)") }

        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("О приложении", "Версия 2.8.0 (6579)", "Сайт магазина")))
    }

    /** MainActivity, then the profile item's navigation (CustomNavigationView: R.id.profile_graph). */
    private fun openProfile(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idle()
        activity.navController.navigate(R.id.profile_graph)
        idle()
        return activity
    }

    /** The texts of the Compose screen shown in the activity. */
    private fun texts(activity: MainActivity): List<String> {
        val root = composeRoot(activity.window.decorView) ?: return emptyList()
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    /** Clicks the nearest clickable holder of [text] on the Compose screen. */
    private fun tapText(activity: MainActivity, text: String) {
        val root = composeRoot(activity.window.decorView)!!
        var node: SemanticsNode? = nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private companion object {
        const val PHONE = "79161234567"
    }
}
