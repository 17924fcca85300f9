/*
 * Checks the product card's favourite and compare buttons, and a dashboard tile's heart, by
 * clicking their clickable backgrounds in MainActivity and then reading the outcome from the app's
 * repositories and from the snackbar that follows. Each test starts its own backend, usually signs
 * in, opens the dashboard and navigates to a product card. The helpers find the card's view among
 * the nav host's child fragments and wait for snackbars by stepping the main looper in 100 ms
 * slices. They can also follow a snackbar action to the web view, whose last loaded URL is
 * checked. Repositories are taken from a freshly built app component by reading a provider field
 * reflectively.
 */
package favorites

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.injection.AppComponentImpl
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.views.LottieButtonView
import ru.ixvaza.app.presentation.webview.ScrollWebView
import ru.ixvaza.app.presentation.webview.WebViewFragment
import ru.ixvaza.repo.compare.CompareRepository
import ru.ixvaza.repo.favorites.FavoritesRepository
import standin.BackendStandIn
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.views
import testing.openDashboard
import testing.signIn

/**
 * The product card's favourite and compare buttons (and a dashboard tile's heart) in MainActivity of the real app, signed in,
 * against the backend stand-in: what they add is in the user's lists that the favourites and compare repositories (Apollo 3)
 * read, and the card's snackbar action opens the site's favourites or compare page in the web view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FavoritesFromCardTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theCardsHeartAddsTheProductToTheFavouritesAndItsSnackbarOpensTheFavouritesPage() {
        // Signs in before the activity exists, so the card opens for an account.
        val activity = signedInCard("100100")

        tapButton(activity, R.id.lottieButtonFavorites)
        // Also asserts that the snackbar's action navigated to the web view destination.
        tapSnackbarAction(activity, "Товар добавлен в избранное", "Перейти")

        // Read after the snackbar's action, so the add has been carried out; the favourites list
        // is keyed by article, here the card's own "100100".
        assertEquals(listOf("100100"), runBlocking { repository<FavoritesRepository>("repoFavoritesRepositoryProvider").getFavoritesItems() }.map { it.article })
        // The base URL is concatenated with no separator, so this assumes backend.url ends with a
        // slash.
        assertEquals(backend.url + "mobileapp/favorites/", shadowOf(webViewOf(activity)).lastLoadedUrl)
    }

    @Test
    fun theCardsCompareButtonAddsTheProductToTheCompareListAndItsSnackbarOpensTheComparePage() {
        val activity = signedInCard("100100")

        tapButton(activity, R.id.lottieButtonCompare)
        tapSnackbarAction(activity, "Товар добавлен к сравнению", "Сравнить")

        // The compare list is checked by productId, which the backend gives as "1001" for the card
        // of article "100100".
        assertEquals(listOf("1001"), runBlocking { repository<CompareRepository>("repoCompareRepositoryProvider").getCompareItems() }.map { it.productId })
        assertEquals(backend.url + "mobileapp/compare/", shadowOf(webViewOf(activity)).lastLoadedUrl)
    }

    @Test
    fun theHeartOnADashboardTileAddsItsProductToTheFavourites() {
        signIn(backend, PHONE)
        val activity = openDashboard()
        // The dashboard tiles load asynchronously, so the wait holds until the product name is on
        // screen.
        idleUntil { hasText(activity.window.decorView, "Наушники Эхо") }
        val name = views(activity.window.decorView).first { it is TextView && it.text.toString() == "Наушники Эхо" }
        // Climbs from the name's TextView through its parents to the first ancestor that contains
        // a favourites button, which is the tile holding that name; first() throws if no ancestor
        // has one.
        val tile = generateSequence(name) { it.parent as? View }.first { it.findViewById<View>(R.id.lottieButtonFavorites) != null }

        // The click goes to the button's clickableBackgroundView, as tapButton does on the card.
        tile.requireViewById<LottieButtonView>(R.id.lottieButtonFavorites).requireViewById<View>(R.id.clickableBackgroundView).performClick()
        // the snackbar is awaited in short steps first: it hides after a few seconds, and longer idling would pass it by
        val message = awaitSnackbarText(activity)
        val favourites: FavoritesRepository = repository("repoFavoritesRepositoryProvider")
        // The snackbar was read before the stored list was checked, so the wait polls the
        // repository until the add shows up.
        idleUntil { runBlocking { favourites.getFavoritesItems() }.isNotEmpty() }

        // This tile's product is stored under article "300100".
        assertEquals(listOf("300100"), runBlocking { favourites.getFavoritesItems() }.map { it.article })
        assertEquals("Товар добавлен в избранное", message)
    }

    @Test
    fun aFavouriteOpensWithItsHeartSetAndTheHeartTakesItOutOfTheFavourites() {
        signIn(backend, PHONE)
        val favourites: FavoritesRepository = repository("repoFavoritesRepositoryProvider")
        // Seeded before the card opens, so the card's first load finds the product in the
        // favourites.
        runBlocking { favourites.addToFavorites(listOf("1001")) }
        val activity = card("100100")
        // The heart is taken from inside the card's constraintLayoutMenu; isFinal() is read here
        // as whether the heart shows as set.
        val heart = cardOf(activity)!!.requireViewById<View>(R.id.constraintLayoutMenu).requireViewById<LottieButtonView>(R.id.lottieButtonFavorites)
        idleUntil { heart.isFinal() }
        assertTrue(heart.isFinal())

        tapButton(activity, R.id.lottieButtonFavorites)
        // The removal snackbar is the sign that the tap has been handled.
        idleUntil { snackbar(activity, "Товар удалён из избранного") != null }

        assertFalse(heart.isFinal())
        // The stored list must be empty as well, not only the heart.
        assertEquals(emptyList<String>(), runBlocking { favourites.getFavoritesItems() }.map { it.article })
    }

    @Test
    fun aGuestsHeartIsRefusedAfterTheTokenRefreshFailsAndIsSetBackUnderTheErrorSnackbar() {
        // Only the endpoints are pointed at the backend and there is no signIn, so the card opens
        // for a guest.
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = card("100100")
        val heart = cardOf(activity)!!.requireViewById<View>(R.id.constraintLayoutMenu).requireViewById<LottieButtonView>(R.id.lottieButtonFavorites)

        tapButton(activity, R.id.lottieButtonFavorites)
        // Right after the tap the heart is already set, before any reply arrives; the checks below
        // see it set back.
        assertTrue(heart.isFinal())
        // Returns "no snackbar" after 10 s, so a missing snackbar fails the equality check below
        // with that text.
        val message = awaitSnackbarText(activity)
        idleUntil { !heart.isFinal() }

        assertEquals("Сессия истекла, войдите снова", message)
        assertFalse(heart.isFinal())
    }

    private fun signedInCard(article: String): MainActivity {
        signIn(backend, PHONE)
        return card(article)
    }

    /** MainActivity on the dashboard, then the card of [article] opened the way the dashboard's tiles open it. */
    private fun card(article: String): MainActivity {
        val activity = openDashboard()
        idle()
        // Navigates with the dashboard's action and an "article" argument, as a tile opens a card.
        activity.navController.navigate(R.id.action_dashboardFragment_to_fragmentProductCard, bundleOf("article" to article))
        // The card counts as loaded once it shows "Смартфон Лира 6", so this only works for
        // articles whose card shows that name.
        idleUntil { cardOf(activity)?.let { hasText(it, "Смартфон Лира 6") } == true }
        return activity
    }

    /**
     * Screen fragments live in the nav host's child fragment manager; the result is null until a
     * ProductCardFragment with a view is there.
     */
    private fun cardOf(activity: MainActivity): View? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.firstOrNull { it is ProductCardFragment }?.view

    /** A tap on the card's lottie button [id], which lands on its clickable background. */
    private fun tapButton(activity: MainActivity, id: Int) {
        // Scoped to the card's constraintLayoutMenu; requireViewById throws if any of the three
        // views is missing.
        cardOf(activity)!!.requireViewById<View>(R.id.constraintLayoutMenu).requireViewById<LottieButtonView>(id).requireViewById<View>(R.id.clickableBackgroundView).performClick()
    }

    /** Waits in short steps (the snackbar hides after a few seconds) for the snackbar saying [message] and taps its [action]. */
    private fun tapSnackbarAction(activity: MainActivity, message: String, action: String) {
        // A 10 s wall-clock limit. Each step advances the main looper's clock by 100 ms and sleeps
        // 20 ms of real time, so work on other threads can post its results back.
        val end = System.currentTimeMillis() + 10_000
        while (snackbar(activity, message) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // If the snackbar never appeared, the !! fails here with a NullPointerException.
        val bar = snackbar(activity, message)!!
        // The action is matched by its text among the bar's views.
        views(bar).first { it is TextView && it.text.toString() == action }.performClick()
        idle()
        // Checks that the action has led to the web view destination.
        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
    }

    /** Waits in short steps for any snackbar and returns its text. */
    private fun awaitSnackbarText(activity: MainActivity): String {
        // Any snackbar's text view, found by Material's snackbar_text id; null while none is
        // shown.
        fun text() = views(activity.window.decorView).firstOrNull { it.id == com.google.android.material.R.id.snackbar_text }?.let { (it as TextView).text.toString() }
        val end = System.currentTimeMillis() + 10_000
        while (text() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return text() ?: "no snackbar"
    }

    /**
     * Finds the text view holding the message, then climbs to the first ancestor whose class name
     * contains both "Snackbar" and "Layout", the bar that also holds the action; first() throws if
     * there is no such ancestor.
     */
    private fun snackbar(activity: MainActivity, message: String): View? =
        views(activity.window.decorView).firstOrNull { it.id == com.google.android.material.R.id.snackbar_text && (it as TextView).text.toString() == message }
            ?.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.javaClass.name.contains("Snackbar") && v.javaClass.name.contains("Layout") } }

    private fun webViewOf(activity: MainActivity): ScrollWebView {
        // primaryNavigationFragment is the nav host's current screen; the cast fails unless the
        // web view fragment is on top.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as WebViewFragment
        return fragment.requireView().requireViewById(R.id.webViewMain)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> repository(field: String): T {
        // A new component is built on the running application each call. The provider is read from
        // the private field named [field], and the unchecked cast means a wrong T fails only where
        // the result is used.
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        return (component.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(component) as Provider<T>).get()
    }

    private companion object {
        const val PHONE = "79035550303"
    }
}
