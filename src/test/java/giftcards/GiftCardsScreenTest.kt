@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package giftcards

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.config.ResourcesRepository
import app.navigation3.DeepLinkFactory
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import profile.tapBarAction
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.webview.ScrollWebView
import ru.ixvaza.app.presentation.webview.WebViewFragment
import ru.ixvaza.giftcards.GiftCardsFragment
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard
import standin.BackendStandIn
import testing.idle
import testing.idleUntil
import testing.signIn

/**
 * The gift cards screen (GiftCardsFragment, its view model and Compose screen) opened, signed in, by the
 * ixvaza://gift_cards deep link that DeepLinkFactory.giftCards builds for the stories' gift cards link, against the
 * backend stand-in; the screen's jobs are done by tapping its Compose nodes, laid out as a frame would lay them out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GiftCardsScreenTest {
    private val backend = BackendStandIn.start()
    /**
     * Set by openGiftCards; a test must call it before it uses any helper that reads the window.
     */
    private lateinit var activity: MainActivity

    /**
     * Kept so that stop() can take the activity through its lifecycle. It is never set in a test
     * that fails before openGiftCards, hence the isInitialized check.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Each test's activity is destroyed (and the looper run) before Robolectric resets the looper: when one was left
     * alive after checkout (which opens the cart), no later test's Compose screen recomposed after its first frame.
     */
    @After fun stop() {
        if (::controller.isInitialized) {
            // pause, stop, destroy follows the lifecycle order, and idle() then runs the work that
            // destruction posts to the looper.
            controller.pause().stop().destroy()
            idle()
        }
        backend.stop()
    }

    @Test
    fun theScreenLoadsACardOfEachTypeWithTheStandInsNominals() {
        val viewModel = openGiftCards().viewModel

        // The state is read straight from the view model rather than from the screen.
        val state = viewModel.mutableState.value
        // single() requires exactly one digital card at first; the cast fails if the card is of
        // the other type.
        val digital = state.cards[CardType.DIGITAL]!!.single() as GiftCard.DigitalCard
        assertEquals(listOf(1000, 3000, 5000), digital.nominals.map { it.value })
        assertEquals(1000, digital.customNominal)
        val physical = state.cards[CardType.PHYSICAL]!!.single() as GiftCard.PhysicalCard
        // The physical card is matched by article; only these two articles are expected, in this
        // order.
        assertEquals(listOf("GC-P-1000", "GC-P-5000"), physical.nominals.map { it.article })
        assertEquals(1000, physical.selectedNominal?.value)
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    fun aPresentsRecipientPhoneOfTooFewDigitsIsRefused() {
        openGiftCards()

        // Choosing "В подарок" reveals the recipient fields; the wait lasts until the phone field
        // shows exactly once.
        click(node("В подарок"))
        idleUntil { count("Телефон получателя") == 1 }
        val phone = field("Телефон получателя")
        // The field takes focus before its text is set, as typing would.
        phone.config[SemanticsActions.RequestFocus].action!!.invoke()
        // Six digits are typed, fewer than a full phone number.
        phone.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("900123"))
        idle()
        // Focus then moves to the message field, and the error is awaited only after that.
        field("Сообщение получателю").config[SemanticsActions.RequestFocus].action!!.invoke()
        idleUntil { count(PHONE_ERROR) == 1 }

        assertEquals(1, count(PHONE_ERROR))
    }

    @Test
    fun theFaqIconOpensTheSitesGiftCardsPageInTheWebView() {
        openGiftCards()

        // The bar's first action icon is the FAQ.
        tapBarAction(activity)
        // The web view opens as its own destination; the wait lasts until the navigation
        // controller reports it.
        idleUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }

        // The nav host's primary navigation fragment is the fragment of the current destination.
        val fragment = host().childFragmentManager.primaryNavigationFragment as WebViewFragment
        val webView = fragment.requireView().requireViewById<ScrollWebView>(R.id.webViewMain)
        // The page loads asynchronously, so the wait lasts until the shadow records a loaded url.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        assertEquals(backend.url + "mobileapp/giftcards/", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun checkoutPutsTheDigitalCardIntoTheCartAndOpensIt() {
        openGiftCards()

        // Checkout starts with the default digital card of 1000, so the cart should show the 1000
        // ₽ card.
        click(node("Оформить"))
        // Navigation to the cart comes first; its item list then loads separately, hence the
        // second wait.
        idleUntil { activity.navController.currentDestination?.id == R.id.cartFragment }
        assertEquals(R.id.cartFragment, activity.navController.currentDestination?.id)
        idleUntil { count(CARD_IN_CART) == 1 }

        assertEquals(1, count(CARD_IN_CART))
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    fun anAddedCardsActionsSheetDeletesTheCard() {
        val viewModel = openGiftCards().viewModel

        // Adding a second card makes two digital cards, and each one then shows an action icon.
        click(node(ADD_CARD))
        idleUntil { burgers().size == 2 }
        // Tapping the first card's icon opens its actions sheet with "Удалить".
        click(burgers().first())
        idleUntil { count(DELETE) == 1 }
        click(node(DELETE))
        // Once one card is deleted, a lone card shows no action icon, so the wait ends when none
        // are left.
        idleUntil { burgers().isEmpty() }

        // One digital card is left in the view model's state, and the sheet is gone.
        assertEquals(1, viewModel.mutableState.value.cards[CardType.DIGITAL]!!.size)
        assertEquals(0, count(DELETE))
    }

    private fun openGiftCards(): GiftCardsFragment {
        // Sign-in and the endpoint file must come before the activity is built, because the app
        // reads both at start.
        signIn(backend, "79001234567")
        StartLauncher.pointEndpointsAt(backend.url)
        controller = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible()
        activity = controller.get()
        // The graph is set again with dashboard_graph as its start, so the deep link below is
        // followed from the dashboard.
        activity.navController.setGraph(activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.dashboard_graph) }, null)
        idle()
        activity.navController.navigate(DeepLinkFactory(ResourcesRepository(activity)).giftCards())
        // The fragment is added asynchronously after navigate(); the wait lasts until it is the
        // last child of the nav host.
        idleUntil { host().childFragmentManager.fragments.lastOrNull() is GiftCardsFragment }
        val fragment = host().childFragmentManager.fragments.last() as GiftCardsFragment
        idleUntil { count(SELF) == 1 }
        return fragment
    }

    /**
     * The nav host fragment; its childFragmentManager holds the fragments of the destinations.
     */
    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!

    /** The Compose nodes in the activity's window, measured and laid out first: Robolectric draws no frames. */
    private fun nodes(): List<SemanticsNode> =
        composeRoots(activity.window.decorView).flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.unmergedRootSemanticsNode) }

    /**
     * Walks the whole view tree and keeps every Compose root, including roots nested inside other
     * views.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = listOfNotNull(view as? ViewRootForTest) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Depth first, with each parent listed before its children.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * A node without the Text property gives an empty list, so it matches no text.
     */
    private fun textsOf(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Counts nodes in the unmerged tree, where each text stays on its own node, so one label
     * counts once.
     */
    private fun count(text: String) = nodes().count { text in textsOf(it) }

    /**
     * When nothing matches, the error lists every text on screen to show what was there instead.
     */
    private fun node(text: String) = nodes().firstOrNull { text in textsOf(it) }
        ?: throw AssertionError("no \"$text\" on screen: ${nodes().flatMap(::textsOf)}")

    /**
     * Starts at the node itself and climbs through its parents. It throws if no ancestor has an
     * OnClick action.
     */
    private fun clickable(node: SemanticsNode) = generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }

    /** The cards' action icons: the bare clickable next to each digital card's title. */
    private fun burgers() = nodes().filter { DIGITAL in textsOf(it) }.map(::clickable).mapNotNull { title ->
        val row = title.parent?.children.orEmpty()
        // For a row of [title, icon], the index of the title plus one picks the icon. When the
        // title is the last child, getOrNull gives null and the row is dropped.
        row.getOrNull(row.indexOfFirst { it.id == title.id } + 1)
    }.filter { SemanticsActions.OnClick in it.config && all(it).all { n -> textsOf(n).isEmpty() } }

    /** The text field that shows [placeholder]. */
    private fun field(placeholder: String) = generateSequence(node(placeholder)) { it.parent }.first { SemanticsActions.SetText in it.config }

    private fun click(node: SemanticsNode) {
        // The click action may sit on an ancestor of the text node, so clickable() finds the node
        // that actually carries it.
        clickable(node).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * The screen's labels, matched exactly against node texts.
     */
    private companion object {
        const val DIGITAL = "Электронная карта"
        const val SELF = "Себе"
        const val ADD_CARD = "Добавить карту"
        const val DELETE = "Удалить"
        const val PHONE_ERROR = "Укажите номер телефона получателя"
        /**
         * The cart's line for the default 1000 ₽ digital card that checkout adds.
         */
        const val CARD_IN_CART = "Электронная подарочная карта на 1000 ₽"
    }
}
