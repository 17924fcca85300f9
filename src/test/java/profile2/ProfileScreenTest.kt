package profile2

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsActions
import app.injection.AppComponentImpl
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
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
 * The bar's profile (profile_graph, ProfileFragment) drawn in MainActivity: a guest sees the sign-in
 * offer, a signed-in user the name, the chosen city and the favourites count from the stand-in; its
 * about row opens the about screen. The screen's pull-to-refresh indicator (TPPullRefreshIndicator)
 * keeps its DotsLoading composed and animating at rest, hidden by its zero height, so each frame asks
 * for the next; with Robolectric's choreographer left running each frame moves the clock itself and
 * the looper never idles, so these tests pause it: frames then come only as the tests move the clock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileScreenTest {
    private val backend = BackendStandIn.start()

    @Before fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @After fun stopBackend() = backend.stop()

    @Test
    fun aGuestIsOfferedToSignIn() {
        val activity = profileScreen()
        idleUntil { texts(activity).contains("Войти") }

        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Профиль",
            "Войдите, чтобы видеть заказы, бонусы и личные предложения", "Войти", "Город", "Избранное", "О приложении")))
        assertFalse(texts(activity).contains("Выйти"))
    }

    @Test
    fun signedInItShowsTheNameCityAndCounters() {
        signIn(backend, PHONE)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        provided<PreferencesStorage>(component, "preferencesStorageProvider").saveUserSavedLocation(Location("1", "Казань", Region("16", "Татарстан"), "kazan"))
        runBlocking { provided<FavoritesRepository>(component, "repoFavoritesRepositoryProvider").addToFavorites(listOf("1001")) }

        val activity = profileScreen()
        idleUntil { texts(activity).containsAll(listOf("Анна Смирнова", "Казань", "1")) }

        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Анна Смирнова", "Город", "Казань", "Избранное", "1", "Выйти")))
        assertFalse(texts(activity).contains("Войти"))
    }

    @Test
    fun aboutOpensFromTheProfile() {
        val activity = profileScreen()
        idleUntil { texts(activity).contains("О приложении") }
        tap(activity, "О приложении")
        idleUntil { texts(activity).contains("Версия 2.8.0 (6579)") }

        assertEquals(R.id.aboutFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("О приложении", "Версия 2.8.0 (6579)", "Сайт магазина")))
    }

    /** MainActivity on the profile's graph, as the bar's profile item opens it. */
    private fun profileScreen(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idle()
        activity.navController.navigate(R.id.profile_graph)
        return activity
    }

    /** Clicks the Compose element that shows [text] (or its nearest clickable parent). */
    private fun tap(activity: MainActivity, text: String) {
        val root = composeRoot(activity.window.decorView)!!
        var node: SemanticsNode? = nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The texts of the Compose screen shown in the activity. */
    private fun texts(activity: MainActivity): List<String> {
        val root = composeRoot(activity.window.decorView) ?: return emptyList()
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private companion object {
        const val PHONE = "79161234567"
    }
}
