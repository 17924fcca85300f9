package cart

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.cart.CartFragment
import ru.ixvaza.cart.mvi.CartScreenAction
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.quantitypicker.QuantityPickerBottomSheet
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import standin.BackendStandIn
import testing.buyOnCard
import testing.idle
import testing.idleUntil
import testing.openDashboard
import testing.provided
import testing.screenFragment
import testing.signIn
import testing.tapBarItem

/**
 * The bar's cart item opens the native cart (CartFragment, its view model from the app's factory) in MainActivity of
 * the real app, against the backend stand-in: the products bought on the card with their quantities and total, a
 * quantity changed with the quantity picker, a row deleted, the empty cart's buttons, the checkout button, and the
 * credit button with the cart's pay-later screen (PayLaterCartFragment).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CartScreenTest {
    private val backend = BackendStandIn.start()

    /** The main looper runs what is left before Robolectric resets it: a Compose dispatch dropped there would leave the next test's screen unchanged. */
    @After fun stopBackend() {
        idle()
        backend.stop()
    }

    /** A taller screen: under the two lines and the checkout's order and credit buttons, the list's total row is shown too. */
    @Test
    @Config(qualifiers = "h800dp")
    fun signedInTheCartShowsTheProductsBoughtOnTheCardWithTheirQuantitiesAndTotal() {
        signIn(backend, PHONE)
        val activity = start()
        buyOnCard(activity, "100100", "Смартфон Лира 6")
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        buyOnCard(activity, "300100", "Наушники Эхо")
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        openCart(activity) { it.contains("Наушники Эхо") }

        val texts = texts(activity)
        assertEquals(texts.toString(), listOf("Смартфон Лира 6", "Осталось 1 шт.", "Наушники Эхо", "Осталось 1 шт."),
            texts.filter { it in listOf("Смартфон Лира 6", "Наушники Эхо", "Осталось 1 шт.") })
        assertEquals(texts.toString(), "29980", digitsAfter(texts, "К оплате"))
    }

    @Test
    fun theQuantityPickerChangesALinesQuantityAndTheTotal() {
        signIn(backend, PHONE)
        val activity = start()
        put("300100")
        openCart(activity) { it.contains("Осталось 1 шт.") }

        click(activity, "Осталось 1 шт.")
        idleUntil { activity.navController.currentDestination?.id == R.id.quantityPickerBottomSheet && texts(activity).contains("03") }
        click(activity, "03")
        idle()
        // the sheet recomposes (here on a new configuration handed to its view) before the button is pressed
        val sheet = screenFragment<QuantityPickerBottomSheet>(activity)!!.requireView()
        sheet.dispatchConfigurationChanged(Configuration(sheet.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        idle()
        click(activity, "Готово")
        idleUntil { texts(activity).contains("Осталось 3 шт.") }

        assertEquals(R.id.cartFragment, activity.navController.currentDestination?.id)
        assertEquals("14970", digitsAfter(texts(activity), "К оплате"))
    }

    @Test
    fun deletingTheOnlyRowLeavesTheEmptyCartWhoseButtonOpensTheCatalog() {
        signIn(backend, PHONE)
        val activity = start()
        put("100100")
        openCart(activity) { it.contains("Смартфон Лира 6") }

        click(activity, "Удалить")
        // The row is hidden while its delete is under way, shows again when the delete answers and goes once the view
        // model stores the cart that answer brought (after the upsale's answer): the test waits for that cart.
        idleUntil { texts(activity).contains("В корзине пока пусто") &&
            screenFragment<CartFragment>(activity)!!.viewModel.mutableState.value.pendingAction == CartScreenAction.None }
        assertTrue(texts(activity).toString(), !texts(activity).contains("Смартфон Лира 6") && !texts(activity).contains("Войти"))

        click(activity, "Перейти в каталог")
        idle()
        assertEquals(R.id.catalog_graph, activity.navController.currentDestination?.parent?.id)
    }

    @Test
    fun aGuestsEmptyCartOffersSignIn() {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = start()
        openCart(activity) { it.contains("В корзине пока пусто") }

        click(activity, "Войти")
        idle()
        assertEquals(R.id.registration_bottom_sheet_graph, activity.navController.currentDestination?.parent?.id)
    }

    @Test
    fun theCheckoutButtonPlacesTheOrderAndOpensItsPageInTheWebView() {
        signIn(backend, PHONE)
        val activity = start()
        put("300100")
        // The account's name and phone, as the profile stores them: the order needs the buyer's name and phone.
        provided<EncryptedPreferencesStorage>(component(), "encryptedPreferencesStorageProvider").run { setUserName("Анна"); setUserPhone("+$PHONE") }
        openCart(activity) { it.contains("Наушники Эхо") }

        click(activity, "Оформить заказ")
        idleUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }

        val order = backend.cartOps.orders.single()
        assertEquals(listOf("+79005550202", "Анна"), order.subList(1, 3))
        val url = activity.navController.currentBackStackEntry?.arguments?.getString("url").orEmpty()
        assertTrue(url, url.endsWith("checkout/thankyou/${order[0]}"))
    }

    @Test
    fun theCreditButtonOpensThePayLaterScreenWithTheCartsTotalWhoseProgrammePlacesTheOrderOnCredit() {
        signIn(backend, PHONE)
        val activity = start()
        put("300100")
        provided<EncryptedPreferencesStorage>(component(), "encryptedPreferencesStorageProvider").run { setUserName("Анна"); setUserPhone("+$PHONE") }
        openCart(activity) { it.contains("Купить в рассрочку") }

        click(activity, "Купить в рассрочку")
        idleUntil { activity.navController.currentDestination?.id == R.id.payLaterCartFragment && texts(activity).contains("Кредит на 24 месяца") }
        assertEquals("4990", digitsAfter(texts(activity), "Сумма покупки"))
        assertTrue(texts(activity).toString(), texts(activity).contains("Кредит на 12 месяцев"))

        click(activity, "Оформить кредит")
        idleUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }
        val order = backend.cartOps.orders.single()
        assertEquals(listOf("+79005550202", "Анна"), order.subList(1, 3))
        val url = activity.navController.currentBackStackEntry?.arguments?.getString("url").orEmpty()
        assertTrue(url, url.endsWith("checkout/${order[0]}/?creditProgramNumber=1012&creditProgramService=standard-bank&type=CREDIT"))
    }

    @Test
    fun theOldPriceOfALineUnderAPersonalOfferOpensThePriceSheet() {
        signIn(backend, PHONE)
        val activity = start()
        put("100200")
        openCart(activity) { it.contains("Смартфон Лира 6 Про") }

        click(activity, "price formatting")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartPriceInfo }

        val price = activity.navController.currentBackStackEntry?.arguments?.getParcelable<ProductV2Price>("price")
        assertEquals(listOf(35990, 39990), listOf(price?.default, price?.old))
        // the sheet closes again, so its window and animation end within this test
        activity.navController.navigateUp()
        idleUntil { activity.navController.currentDestination?.id == R.id.cartFragment }
    }

    @Test
    @Config(qualifiers = TALL)
    fun aGiftChosenOnTheSelectGiftsScreenShowsInTheCart() {
        signIn(backend, PHONE)
        val activity = start()
        // data.json cartGifts: the laptop comes with a gift to choose, the headphones or the speaker
        put("200100")
        openCart(activity) { it.contains("Ноутбук Сокол 14") && it.contains("Выбрать подарок") }
        assertTrue(!texts(activity).contains("Наушники Эхо"))

        click(activity, "Выбрать подарок")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartSelectGiftsFragment && texts(activity).contains("Колонка Бриз") }
        clickAddIcon(activity, "Наушники Эхо")
        idle()
        click(activity, "Готово")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartFragment && texts(activity).contains("Наушники Эхо") }

        assertTrue(texts(activity).toString(), texts(activity).contains("Ноутбук Сокол 14") && !texts(activity).contains("Колонка Бриз"))
    }

    @Test
    @Config(qualifiers = TALL)
    fun deletingTheLaptopsGiftBundleRemovesItFromTheCart() {
        signIn(backend, PHONE)
        val activity = start()
        put("200100")
        openCart(activity) { it.contains("Ноутбук Сокол 14") && it.contains("Выбрать подарок") }

        // the bundle's summary row, after its gift choice, and its delete action
        val all = roots(activity).flatMap { nodes(laidOut(it).semanticsOwner.unmergedRootSemanticsNode) }
        var node: SemanticsNode? = all.drop(all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Выбрать подарок" } })
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Удалить" } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { texts(activity).contains("В корзине пока пусто") }

        assertTrue(texts(activity).toString(), !texts(activity).contains("Ноутбук Сокол 14"))
    }

    @Test
    @Config(qualifiers = TALL)
    fun aParticipantNumberTypedOnTheAeroflotSheetIsCheckedAndOnlyAKnownOneIsSaved() {
        val activity = cartForAeroflot()
        click(activity, "Оформить заказ")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartAeroflotBottomSheet && texts(activity).contains("12345678") }

        type(activity, "12345678", "11111111")
        click(activity, "Сохранить")
        idleUntil { texts(activity).contains("Такой номер участника не найден") }
        type(activity, "11111111", "87654321")
        click(activity, "Сохранить")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartFragment }

        assertEquals("87654321", provided<PreferencesStorage>(component(), "preferencesStorageProvider").aeroflotBonusNumber)
    }

    /** A signed-in cart with a product the Aeroflot programme gives no miles for (data.json aeroflot), a saved participant number, the buyer's name and phone. */
    private fun cartForAeroflot(): MainActivity {
        signIn(backend, PHONE)
        val activity = start()
        put("100100")
        put("100200")
        provided<EncryptedPreferencesStorage>(component(), "encryptedPreferencesStorageProvider").run { setUserName("Анна"); setUserPhone("+$PHONE") }
        provided<PreferencesStorage>(component(), "preferencesStorageProvider").aeroflotBonusNumber = "12345678"
        openCart(activity) { it.contains("Смартфон Лира 6 Про") }
        return activity
    }

    /** MainActivity on the dashboard graph, online, with the app's endpoints at the stand-in. */
    private fun start(): MainActivity {
        online()
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idle()
        return activity
    }

    /** Taps the bar's cart item and waits for the cart screen to show what [shown] expects. */
    private fun openCart(activity: MainActivity, shown: (List<String>) -> Boolean) {
        tapBarItem(activity, R.id.cartItem)
        idleUntil { shown(texts(activity)) }
        assertEquals(R.id.cartFragment, activity.navController.currentDestination?.id)
        assertTrue(describe(activity.window.decorView), shown(texts(activity)))
    }

    /** What the screen holds, for a failure's message: the views with their sizes and each Compose root's texts. */
    private fun describe(view: View, depth: Int = 0): String = "  ".repeat(depth) + view.javaClass.simpleName +
        " ${view.width}x${view.height} v=${view.visibility} a=${view.isAttachedToWindow}" +
        ((view as? ViewRootForTest)?.let { " texts=" + texts(it) } ?: "") + "\n" +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { describe(g.getChildAt(it), depth + 1) } } ?: "")


    /** Puts [article] into the user's cart at the stand-in through the app's cart repository. */
    private fun put(article: String) {
        runBlocking { provided<CartRepository>(component(), "repoCartRepositoryProvider").addToCartNew(article) }
    }

    private fun component() = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)

    /** The device's network has internet access (InternetStatus, which the Compose screens check). */
    private fun online() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** The digits of the text that follows [label] on the screen (an amount). */
    private fun digitsAfter(texts: List<String>, label: String) = texts[texts.indexOf(label) + 1].filter(Char::isDigit)

    private fun texts(activity: MainActivity): List<String> = roots(activity).flatMap(::texts)

    /** The Compose roots of the activity's window and of its dialogs' windows (the cart's dialog sheets). */
    private fun roots(activity: MainActivity): List<ViewRootForTest> = composeRoots(activity.window.decorView) +
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }.flatMap(::composeRoots)

    /** Replaces the text of the field showing [old] with [new], as typing does. */
    private fun type(activity: MainActivity, old: String, new: String) {
        roots(activity).flatMap { nodes(laidOut(it).semanticsOwner.unmergedRootSemanticsNode) }
            .first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == old }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(new))
        idle()
    }

    private fun texts(root: ViewRootForTest): List<String> = nodes(laidOut(root).semanticsOwner.unmergedRootSemanticsNode)
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Robolectric does not mark its windows visible (robolectric.areWindowsMarkedVisible), so their draws are
     * cancelled, and Compose, which lays out changed content in dispatchDraw, would never place it (nor compose a
     * LazyColumn's rows, which are composed while measured): the test lays the root out before reading it.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun laidOut(root: ViewRootForTest) = root.apply { measureAndLayoutForTest() }

    /** Clicks the Compose element showing [text] or described so (or the clickable element around it). */
    private fun click(activity: MainActivity, text: String) {
        var node: SemanticsNode? = roots(activity).flatMap { nodes(laidOut(it).semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                text in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Clicks the add icon of the gift named [name]: the first clickable element after its name that carries no
     * description (the old price before it has a described "price formatting" icon).
     */
    private fun clickAddIcon(activity: MainActivity, name: String) {
        val all = roots(activity).flatMap { nodes(laidOut(it).semanticsOwner.unmergedRootSemanticsNode) }
        all.drop(all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == name } })
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = (view as? ViewRootForTest)?.let(::listOf)
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } }.orEmpty()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private companion object {
        const val PHONE = "79005550202"

        /** A screen tall enough for a sheet's whole list (the gifts, the Aeroflot sheet's rows). */
        const val TALL = "w400dp-h1400dp"
    }
}
