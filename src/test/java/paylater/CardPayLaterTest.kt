/*
 * Checks the product card's pay-later flow against the backend. The tests open a card, wait for
 * its credit button to get a listener, and click it. They then read the pay-later screen's resumed
 * pager page by view id: periods, prices, overpayments and first payments. A program's buy button
 * opens the web view with the product and stored user in the query for a signed-in user, or the
 * phone input with pay-later texts for a guest. A badge label on another card opens the same
 * screen scrolled to the program the label names.
 */
package paylater

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.formatPrice
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import app.injection.AppComponentImpl
import ru.ixvaza.app.presentation.webview.ScrollWebView
import ru.ixvaza.app.presentation.webview.WebViewFragment
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.app.presentation.badgedescription.BadgeDescriptionFragment
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.productcard.paylater.PayLaterFragment
import ru.ixvaza.app.presentation.productcard.paylater.pager.PayLaterPagerFragment
import ru.ixvaza.app.presentation.productcard.paylater.pager.adapter.PayLaterView
import ru.ixvaza.app.presentation.registration.phoneinput.PhoneInputFragment
import standin.BackendStandIn
import testing.hasText
import testing.idleUntil
import testing.openCard
import testing.provided
import testing.signIn
import testing.screenFragment
import testing.views

/**
 * The product card's pay-later button opens the pay-later screen with the stand-in's programs for the product's price, and a
 * program's buy button takes a signed-in user to the program's page on the site in the web view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardPayLaterTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theCardsCreditButtonOpensTheCreditAndPartsProgramsForThePrice() {
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        val button = screenFragment<ProductCardFragment>(activity)!!.requireView()
            .requireViewById<TextView>(R.id.buttonProductBuyBestCredit)
        // The button gets its click listener only later, so clicking before this wait would do
        // nothing.
        idleUntil { button.hasOnClickListeners() }
        // 24 990 ₽: the lowest monthly payment is the 24-month credit's, (24 990 + 9 996 overpayment) / 24
        assertEquals(activity.getString(R.string.product_action_credit, 1458.formatPrice()), button.text.toString())

        button.performClick()
        idleUntil { screenFragment<PayLaterFragment>(activity)?.view?.let { hasText(it, "24 мес.") } == true }
        assertEquals(R.id.payLaterFragment, activity.navController.currentDestination?.id)
        val payLater = screenFragment<PayLaterFragment>(activity)!!
        // the credit tab: the product's price, the two credits, the cheaper in full first, with their overpayments
        assertEquals(listOf("12 мес.", "24 мес."), texts(payLater, R.id.textViewPeriodValue))
        // For 12 months, 24 990 + 3 748 = 28 738, and for 24 months, 24 990 + 9 996 = 34 986.
        assertEquals(listOf("${24990.formatPrice()} ₽", "${28738.formatPrice()} ₽", "${34986.formatPrice()} ₽"),
            texts(payLater, R.id.textViewPrice))
        assertEquals(listOf("3748 ₽", "9996 ₽"), texts(payLater, R.id.textViewOverpaymentValue))

        // Tab 1 is the parts tab, while tab 0 holds the credits.
        payLater.requireView().requireViewById<TabLayout>(R.id.tabLayoutPayLater).getTabAt(1)!!.select()
        // The wait ends once the pager's resumed page shows the single four-part program.
        idleUntil { texts(payLater, R.id.textViewPeriodValue) == listOf("4 мес.") }
        // in four parts: the first part now, no overpayment
        assertEquals(listOf("4 мес."), texts(payLater, R.id.textViewPeriodValue))
        // 24 990 / 4 = 6 247.5, which is shown as 6248.
        assertEquals(listOf("6248 ₽"), texts(payLater, R.id.textViewFirstPaymentValue))
        assertEquals(listOf("0 ₽"), texts(payLater, R.id.textViewOverpaymentValue))
    }

    @Test
    fun aSignedInUsersBuyButtonOpensTheProgramsPageOnTheSiteWithTheProductAndTheUser() {
        // Sign-in comes before the card opens, so the card loads as a signed-in user.
        signIn(backend, "79001234567")
        // the name and phone that the profile keeps once loaded (ProfileRepository)
        provided<EncryptedPreferencesStorage>(AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp),
            "encryptedPreferencesStorageProvider").apply { setUserName("Анна Ли"); setUserPhone("79001234567") }
        // The card opens with the name and phone already stored, since the web address is built
        // from them.
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        val button = screenFragment<ProductCardFragment>(activity)!!.requireView()
            .requireViewById<TextView>(R.id.buttonProductBuyBestCredit)
        idleUntil { button.hasOnClickListeners() }
        button.performClick()
        idleUntil { screenFragment<PayLaterFragment>(activity)?.view?.let { hasText(it, "24 мес.") } == true }

        // the first credit, shown in full: its buy button
        val page = screenFragment<PayLaterFragment>(activity)!!.childFragmentManager.fragments
            .filterIsInstance<PayLaterPagerFragment>().first { it.isResumed }
        // buttonPayLater contains an inner view with the id button, and that inner view takes the
        // click. The first shown button belongs to the program shown in full.
        views(page.requireView()).first { it.id == R.id.buttonPayLater && it.isShown }.requireViewById<View>(R.id.button).performClick()
        // The wait ends once the web view fragment has a view.
        idleUntil { screenFragment<WebViewFragment>(activity)?.view != null }

        val webView = screenFragment<WebViewFragment>(activity)!!.requireView().requireViewById<ScrollWebView>(R.id.webViewMain)
        // The web view's address is set after the fragment appears, so the test waits for a load.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        // The query carries the product id, the stored phone and the stored name in URL-encoded
        // form, then the first credit's program id and slug.
        assertEquals(backend.url + "mobileapp/pay-later/?productId=1001&phone=79001234567&userName=%D0%90%D0%BD%D0%BD%D0%B0+%D0%9B%D0%B8" +
            "&creditProgramId=credit-12&creditProgramSlug=standard-bank", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aGuestsBuyButtonAsksForThePhoneWithThePayLaterTexts() {
        // No sign-in here, so the buy button is pressed as a guest.
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        val button = screenFragment<ProductCardFragment>(activity)!!.requireView()
            .requireViewById<TextView>(R.id.buttonProductBuyBestCredit)
        idleUntil { button.hasOnClickListeners() }
        button.performClick()
        idleUntil { screenFragment<PayLaterFragment>(activity)?.view?.let { hasText(it, "24 мес.") } == true }

        val page = screenFragment<PayLaterFragment>(activity)!!.childFragmentManager.fragments
            .filterIsInstance<PayLaterPagerFragment>().first { it.isResumed }
        views(page.requireView()).first { it.id == R.id.buttonPayLater && it.isShown }.requireViewById<View>(R.id.button).performClick()
        // A guest lands on the phone input instead of the web view.
        idleUntil { screenFragment<PhoneInputFragment>(activity)?.view != null }

        // the credit tab's programs: the sign-in speaks of a credit
        val phoneInput = screenFragment<PhoneInputFragment>(activity)!!.requireView()
        // The subtitle is the credit variant because the button came from the credit tab.
        assertEquals(activity.getString(R.string.phone_input_pay_later_type_phone_description_credit),
            phoneInput.requireViewById<TextView>(R.id.textViewSubTitle).text.toString())
        // The continue button's text sits in an inner TextView with the id button.
        assertEquals(activity.getString(R.string.phone_input_pay_later_continue), phoneInput.requireViewById<View>(R.id.buttonPhoneSendCode).requireViewById<TextView>(R.id.button).text.toString())
    }

    @Test
    fun aCreditLabelsItemOpensTheProgramItNamesInFull() {
        val activity = openCard(backend.url, "100200", "Смартфон Лира 6 Про")
        val labels = screenFragment<ProductCardFragment>(activity)!!.requireView().requireViewById<RecyclerView>(R.id.recyclerViewLabels)
        // The wait ends once the labels list shows the "Кредит" label.
        idleUntil { hasText(labels, "Кредит") }
        val label = views(labels).first { it is TextView && it.text.toString() == "Кредит" }
        // The walk goes up from the label's text to the nearest view with a click listener,
        // because the list item, not its text, handles the click.
        generateSequence(label) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idleUntil { screenFragment<BadgeDescriptionFragment>(activity)?.view?.let { hasText(it, "Кредит на 24 месяца") } == true }
        // The badge description's action opens the pay-later screen.
        screenFragment<BadgeDescriptionFragment>(activity)!!.requireView().requireViewById<View>(R.id.textViewBadgeDescriptionAction).performClick()
        idleUntil { screenFragment<PayLaterFragment>(activity)?.view?.let { hasText(it, "24 мес.") } == true }

        // the credit tab, scrolled to the program named by the item (of two, so none would open by itself), shown in full
        val payLater = screenFragment<PayLaterFragment>(activity)!!
        // Position 0 is the credit tab.
        assertEquals(0, payLater.requireView().requireViewById<TabLayout>(R.id.tabLayoutPayLater).selectedTabPosition)
        val page = payLater.childFragmentManager.fragments.filterIsInstance<PayLaterPagerFragment>().first { it.isResumed }
        val program = views(page.requireView()).first { it is PayLaterView && hasText(it, "24 мес.") }
        // The program's card view is shown only when the program is expanded, so this proves it is
        // shown in full.
        assertTrue(views(program).first { it.id == R.id.cardPayLater }.isShown)
        assertTrue(hasText(program, "Кредит на 24 месяца"))
    }

    /** The texts of the views with [id] on the page the pager shows now (the resumed one), in layout order. */
    private fun texts(payLater: PayLaterFragment, id: Int): List<String> {
        // The pager keeps neighbouring pages as fragments as well, so only the resumed one counts.
        // Before any page is resumed the result is empty, which lets idleUntil poll safely.
        val page = payLater.childFragmentManager.fragments.filterIsInstance<PayLaterPagerFragment>()
            .firstOrNull { it.isResumed }?.view ?: return emptyList()
        // The cast throws if a view with [id] is not a TextView.
        return views(page).filter { it.id == id }.map { (it as TextView).text.toString() }
    }
}
