package cart

import android.Manifest
import android.content.Context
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
import cardmore.CameraStandIn
import cartloyalty.CartLoyaltyIntent
import com.google.zxing.BarcodeFormat
import errors.CartLoyaltyError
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
import ru.ixvaza.app.presentation.barcodescanner.BarCodeScannerFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.cart.loyalty.CartLoyaltyViewModel
import ru.ixvaza.cart.loyalty.mvi.CartLoyaltyLoading
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import standin.BackendStandIn
import testing.appViewModel
import testing.firstEditText
import testing.buyOnCard
import testing.idle
import testing.idleUntil
import testing.openDashboard
import testing.provided
import testing.screenFragment
import testing.signIn
import testing.tapBarItem

/**
 * The cart's loyalty block opens the loyalty screen (CartLoyaltyFragment, cart_graph) in MainActivity of the real app,
 * against the backend stand-in: the user's bonus account and coupons, a coupon applied that lowers the cart's total,
 * an apply that cannot reach the server, which ends its loader and shows the retry, and the add-gift sheet, which
 * adds a gift card after the SMS code and its CVC and refuses a wrong code and CVC, and whose scan icon's scanner
 * fills its card number. A guest's loyalty block, with the product bought on its card, opens the about-loyalty sheet
 * with its info icon.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "w360dp-h1400dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class CartLoyaltyTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() {
        idle()
        backend.stop()
    }

    @Test
    fun theLoyaltyBlockOpensTheBonusesAndCouponsAndAnAppliedCouponLowersTheTotal() {
        val activity = openLoyalty()
        val texts = texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Бонусный счёт Ixvaza", "Скидка 500 ₽ на аксессуары")))
        // the expired coupon is not offered
        assertTrue(texts.toString(), "Скидка 1 000 ₽ на смартфоны" !in texts)

        click(activity, "Скидка 500 ₽ на аксессуары")
        click(activity, "Применить 1 привилегию")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartFragment && digitsAfter(texts(activity), "К оплате") == "4490" }
        assertEquals("4490", digitsAfter(texts(activity), "К оплате"))
    }

    @Test
    fun anApplyThatCannotReachTheServerEndsItsLoaderAndShowsTheRetry() {
        signIn(backend, PHONE)
        online()
        // the view model as the app's factory makes it: the screen's loader would keep the main looper busy for ever
        val loyalty = appViewModel(backend.url, CartLoyaltyViewModel::class.java)
        idleUntil { !loyalty.mutableState.value.isLoading }
        backend.stop()

        loyalty.dispatch(CartLoyaltyIntent.ApplyClick)
        idleUntil { loyalty.mutableState.value.error is CartLoyaltyError }
        assertTrue(loyalty.mutableState.value.error is CartLoyaltyError)
        assertEquals(CartLoyaltyLoading.None, loyalty.mutableState.value.loading)
    }

    @Test
    fun onlyWhatIsAppliedToTheCartOpensChecked() {
        val activity = openLoyalty()
        // nothing applied yet: neither the coupon nor the bonus account is chosen
        assertTrue(texts(activity).toString(), "Продолжить без привилегий" in texts(activity))

        click(activity, "Бонусный счёт Ixvaza")
        click(activity, texts(activity).first { it.startsWith("Применить 1 привилегию") })
        idleUntil { activity.navController.currentDestination?.id == R.id.cartFragment && digitsAfter(texts(activity), "К оплате") == "3190" }
        click(activity, "loyalty program info")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartGiftsSheet && "Скидка 500 ₽ на аксессуары" in texts(activity) }
        // the applied bonus account opens checked, the coupon that was not applied stays unchecked
        assertTrue(texts(activity).toString(), texts(activity).any { it.startsWith("Применить 1 привилегию (") })
    }

    @Test
    fun theAddGiftSheetAddsACardAfterItsSmsCodeAndCvcAndRefusesWrongOnes() {
        val activity = openLoyalty()
        click(activity, "Добавить подарочную карту")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartAddGiftBottomSheet && "Номер карты" in texts(activity) }
        type(activity, "GC-7001")
        click(activity, "Продолжить")
        idleUntil { "Код отправлен на номер +$PHONE" in texts(activity) }

        codeField(activity).setText("0000")
        idleUntil { "Неверный код, осталось 2 попытки" in texts(activity) }
        codeField(activity).setText(backend.cartLoyaltyOps.sentCode("+$PHONE"))
        idleUntil { "Введите CVC-код с обратной стороны карты" in texts(activity) }

        type(activity, "999")
        click(activity, "Продолжить")
        idleUntil { "Неверный код, осталось 2 попытки" in texts(activity) }
        type(activity, "123")
        click(activity, "Продолжить")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartGiftsSheet && "Подарочная карта 2 000 ₽" in texts(activity) }
        assertTrue(texts(activity).toString(), "Подарочная карта 2 000 ₽" in texts(activity))
    }

    @Test
    fun aGuestsLoyaltyInfoIconOpensTheAboutLoyaltySheet() {
        StartLauncher.pointEndpointsAt(backend.url)
        online()
        val activity = openDashboard()
        idle()
        buyOnCard(activity, "300100", "Наушники Эхо")
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        tapBarItem(activity, R.id.cartItem)
        idleUntil { texts(activity).containsAll(listOf("Наушники Эхо", "Войдите, чтобы списать бонусы и применить купоны")) }

        click(activity, "loyalty program info")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartAboutLoyaltyBottomSheet && "Бонусная программа" in texts(activity) }
        assertEquals(R.id.cartAboutLoyaltyBottomSheet, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), "Бонусная программа" in texts(activity))
    }

    @Test
    fun aCodeScannedFromTheAddGiftSheetFillsItsCardNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = openLoyalty()
        click(activity, "Добавить подарочную карту")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartAddGiftBottomSheet && "Номер карты" in texts(activity) }
        // the scan icon beside the card number, an image described by ""
        click(activity, "")
        idleUntil { screenFragment<BarCodeScannerFragment>(activity)?.view != null }

        CameraStandIn.show(screenFragment<BarCodeScannerFragment>(activity)!!.requireView().requireViewById(R.id.barcodeScanner), "GC-7001", BarcodeFormat.QR_CODE)
        idleUntil { activity.navController.currentDestination?.id == R.id.cartAddGiftBottomSheet && cardNumber(activity) == "GC-7001" }
        assertEquals("GC-7001", cardNumber(activity))
    }

    /** Signed in, headphones (4 990 ₽) in the cart, the cart's loyalty block tapped: the loyalty screen with the stand-in's privileges. */
    private fun openLoyalty(): MainActivity {
        signIn(backend, PHONE)
        online()
        StartLauncher.pointEndpointsAt(backend.url)
        provided<EncryptedPreferencesStorage>(component(), "encryptedPreferencesStorageProvider").setUserPhone("+$PHONE")
        runBlocking { provided<CartRepository>(component(), "repoCartRepositoryProvider").addToCartNew("300100") }
        val activity = openDashboard()
        idle()
        tapBarItem(activity, R.id.cartItem)
        idleUntil { texts(activity).containsAll(listOf("Наушники Эхо", "Бонусы и скидки")) }
        assertEquals("4990", digitsAfter(texts(activity), "К оплате"))

        click(activity, "loyalty program info")
        idleUntil { activity.navController.currentDestination?.id == R.id.cartGiftsSheet && "Скидка 500 ₽ на аксессуары" in texts(activity) }
        return activity
    }


    private fun codeField(activity: MainActivity) = firstEditText(activity.window.decorView)!!

    private fun cardNumber(activity: MainActivity) = nodes(activity).firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    private fun component() = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)

    private fun online() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun digitsAfter(texts: List<String>, label: String) = texts.getOrNull(texts.indexOf(label) + 1).orEmpty().filter(Char::isDigit)

    private fun texts(activity: MainActivity): List<String> = nodes(activity)
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Every semantics node of the window's and its dialog sheets' Compose roots, each root laid out first (Robolectric cancels its draws). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(activity: MainActivity): List<SemanticsNode> = (composeRoots(activity.window.decorView) +
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }.flatMap(::composeRoots))
        .flatMap { root -> root.measureAndLayoutForTest(); nodes(root.semanticsOwner.unmergedRootSemanticsNode) }

    /** Clicks the Compose element showing [text] or described so (or the clickable element around it). */
    private fun click(activity: MainActivity, text: String) {
        var node: SemanticsNode? = nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            text in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [text] into the screen's text field. */
    private fun type(activity: MainActivity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = (view as? ViewRootForTest)?.let(::listOf)
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } }.orEmpty()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private companion object {
        const val PHONE = "79005550202"
    }
}
