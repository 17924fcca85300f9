@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package favorites

import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.config.ResourcesRepository
import app.extensions.navigateIfPresent
import app.injection.AppComponentImpl
import favoritesui.FavoritesAction
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import navigation.NavigationCommand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.main.MainActivityDestinations
import ru.ixvaza.app.presentation.webview.WebViewFragment
import ru.ixvaza.favorites.FavoritesFragment
import ru.ixvaza.repo.favorites.FavoritesRepository
import standin.BackendStandIn
import testing.idle
import testing.idleUntil
import testing.openDashboard
import testing.provided
import testing.screenFragment
import testing.signIn

/**
 * The favourites screen (FavoritesFragment, FavoritesScreen over FavoritesViewModel) opened by the main screen's
 * favourites destination (action_to_favorites), against the backend stand-in: a guest is asked to sign in, and the
 * button opens the sign-in sheet; signed in, a favourite's heart removes it, and the list reloaded by a pull is empty;
 * a label's link opens its page in the web view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FavoritesFragmentTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() {
        idle()
        backend.stop()
    }

    @Test
    fun aGuestIsAskedToSignInAndTheButtonOpensTheSignInSheet() {
        val activity = openFavorites()
        idleUntil { texts(activity).contains("Войти") }
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("В избранном пока пусто", "Войти")))

        clickables(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Войти" } == true ||
            n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Войти" } == true } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { activity.navController.currentDestination?.id == R.id.registrationBottomSheetFragment }

        assertEquals(R.id.registrationBottomSheetFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun removingTheOnlyFavouriteEmptiesTheListAndShowsTheEmptyState() {
        signIn(backend, PHONE)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        val favorites = provided<FavoritesRepository>(component, "repoFavoritesRepositoryProvider")
        runBlocking { favorites.addToFavorites(listOf("1001")) }
        val activity = openFavorites()
        // A signed-in user's list follows the account's lists (favourites, compare, cart) once they are loaded.
        idleUntil { texts(activity).contains("Смартфон Лира 6") && !texts(activity).contains("Войти") }

        // The tile's two 24 dp icons: compare, then the heart.
        val tile = clickables(activity).first { n -> nodes(n).any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Смартфон Лира 6" } == true } }
        val icon = (24 * activity.resources.displayMetrics.density).toInt()
        nodes(tile).filter { it.config.contains(SemanticsActions.OnClick) && it.size.width == icon && it.size.height == icon }.last()
            .config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { runBlocking { favorites.getFavoritesItems() }.isEmpty() }
        // The list is reloaded as a pull on it reloads it.
        pullDown(activity)
        idleUntil { texts(activity).contains("В избранном пока пусто") }

        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("В избранном пока пусто", "В каталог")))
        assertTrue(texts(activity).toString(), texts(activity).none { it == "Смартфон Лира 6" || it == "Войти" })
    }

    @Test
    fun aFavouritesTileStaysTheSameItemOfTheListWhenItsCompareIconPutsItIntoTheCompareList() {
        signIn(backend, PHONE)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        runBlocking { provided<FavoritesRepository>(component, "repoFavoritesRepositoryProvider").addToFavorites(listOf("1001")) }
        val activity = openFavorites()
        idleUntil { texts(activity).contains("Смартфон Лира 6") && !texts(activity).contains("Войти") }
        val tile = tile(activity)

        // The tile's two 24 dp icons: compare, then the heart.
        val icon = (24 * activity.resources.displayMetrics.density).toInt()
        nodes(tile).filter { it.config.contains(SemanticsActions.OnClick) && it.size.width == icon && it.size.height == icon }.first()
            .config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { texts(activity).contains("Товар добавлен к сравнению") }
        idle()

        // the list keeps the item (its tile's node) and does not compose it anew
        assertEquals(tile.id, tile(activity).id)
    }

    private fun tile(activity: MainActivity) =
        clickables(activity).first { n -> nodes(n).any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Смартфон Лира 6" } == true } }

    @Test
    fun aLabelsLinkOpensItsPageInTheWebView() {
        signIn(backend, PHONE)
        val activity = openFavorites()
        // the link of Смартфон Лира 6's label (data.json pcsub) as the tile's label sends it (favoritesPage carries no labels)
        screenFragment<FavoritesFragment>(activity)!!.viewModel.onAction(FavoritesAction.LinkClick("/promo/case-gift/", "Выгода"))
        idleUntil { screenFragment<WebViewFragment>(activity)?.view != null }
        val page = screenFragment<WebViewFragment>(activity)!!.requireView().requireViewById<WebView>(R.id.webViewMain)
        idleUntil { shadowOf(page).lastLoadedUrl != null }

        assertEquals(backend.url.trimEnd('/') + "/promo/case-gift/", shadowOf(page).lastLoadedUrl)
    }

    /** A finger's pull down the middle of the screen. */
    private fun pullDown(activity: MainActivity) {
        val root = composeRoot(activity.window.decorView) as View
        val x = root.width / 2f
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 200f, 0))
        (1..20).forEach { root.dispatchTouchEvent(MotionEvent.obtain(time, time + it * 10L, MotionEvent.ACTION_MOVE, x, 200f + it * 20f, 0)) }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, 600f, 0))
        idle()
    }

    /** MainActivity on the dashboard, then the favourites through MainActivityDestinations.favoritesDestination, as the app routes it. */
    private fun openFavorites(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        // The device's animations are off, as in an instrumented test: the pull-to-refresh indicator's dots (an infinite
        // transition) would otherwise ask for frames without end.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = openDashboard()
        idle()
        val command = MainActivityDestinations(ResourcesRepository(activity)).favoritesDestination() as NavigationCommand.NavigateCommand
        activity.navController.navigateIfPresent(command.destination, command.arguments)
        idle()
        return activity
    }

    /** The texts of the Compose screen, once it is measured and laid out as a frame would (its lazy list composes its items then). */
    private fun texts(activity: MainActivity): List<String> = composeRoot(activity.window.decorView)
        ?.let { root -> root.measureAndLayoutForTest(); nodes(root.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun clickables(activity: MainActivity): List<SemanticsNode> =
        nodes(composeRoot(activity.window.decorView)!!.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
            .filter { it.config.contains(SemanticsActions.OnClick) }

    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private companion object {
        const val PHONE = "79035550405"
    }
}
