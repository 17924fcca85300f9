package profile2

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.injection.AppComponentImpl
import kotlinx.coroutines.flow.first
import n90.ProfileAction
import navigation.GiftSelection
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
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.profile.profile.ProfileEvent
import ru.ixvaza.profile.profile.ProfileViewModel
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
 * The bar's profile (profile_graph, ProfileFragment): its view model as the app's factory makes it
 * shows a guest the sign-in offer's menu, and a signed-in user's name, chosen city and favourites
 * count from the stand-in; its about row opens the about screen. The profile screen itself is not
 * drawn here: its pull-to-refresh indicator (TPPullRefreshIndicator's DotsLoading) animates for
 * ever, so the main looper never settles under Robolectric (as the orders list's).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileScreenTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aGuestIsOfferedToSignIn() {
        val (_, viewModel) = profile()
        viewModel.handleAction(ProfileAction.HideRefresh)
        idle()

        val state = viewModel.mutableState.value
        assertEquals(false, state.isAuthorized)
        assertEquals(listOf(R.string.profile_city, R.string.profile_favorites, R.string.profile_compare, R.string.profile_help,
            R.string.profile_about, R.string.profile_feedback), state.items.map { it.titleRes })
    }

    @Test
    fun signedInItShowsTheNameCityAndCounters() {
        signIn(backend, PHONE)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        provided<PreferencesStorage>(component, "preferencesStorageProvider").saveUserSavedLocation(Location("1", "Казань", Region("16", "Татарстан"), "kazan"))
        runBlocking { provided<FavoritesRepository>(component, "repoFavoritesRepositoryProvider").addToFavorites(listOf("1001")) }

        val (_, viewModel) = profile()
        viewModel.handleAction(ProfileAction.HideRefresh)
        idleUntil { viewModel.mutableState.value.let { it.profile != null && it.favoritesCount == 1 } }

        val state = viewModel.mutableState.value
        assertEquals("Анна Смирнова +79161234567", "${state.firstName} ${state.lastName} ${state.phone}")
        assertEquals("Казань", state.items.first { it is ProfileEvent.Spacer }.name)
        assertEquals(1, state.items.first { it is ProfileEvent.NavigateToFavorites }.count)
        assertTrue(state.items.any { it is ProfileEvent.Exit })
    }

    @Test
    fun aboutOpensFromTheProfile() {
        val (activity, viewModel) = profile()
        viewModel.handleAction(ProfileAction.Event(ProfileEvent.NavigateToAbout))
        val route = runBlocking { viewModel.navigation.first() } as GiftSelection.Link
        activity.navController.navigate(route.deepLinkRequest)
        idleUntil { texts(activity).contains("Версия 2.8.0 (6579)") }

        assertEquals(R.id.aboutFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("О приложении", "Версия 2.8.0 (6579)", "Сайт магазина")))
    }

    /** MainActivity, and the profile's view model from the factory the app's fragments get. */
    private fun profile(): Pair<MainActivity, ProfileViewModel> {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first { it is BaseFragment } as BaseFragment
        return activity to ViewModelProvider(activity, fragment.viewModelFactory)[ProfileViewModel::class.java]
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
