/*
 * Drives the coupon sheet end to end under Robolectric against a local test backend that each test
 * gets fresh and stops afterwards. couponSheet switches the feature flag on, opens the dashboard
 * and seeds two recently visited products through reflection, then waits until MainActivity has
 * navigated to the coupon fragment by itself. enterPhone fills the phone step, and the tests then
 * branch on the backend's answer for that number. The private helpers search the Compose semantics
 * trees of the activity window and of any dialog windows, because the date sheet is drawn in a
 * window of its own. Every step is awaited with runUntil on the visible texts before anything is
 * asserted, and the backend's recorded coupon subscriptions show what the form actually sent.
 */
package discountcoupon

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.injection.AppComponentImpl
import java.time.LocalDate
import java.time.format.DateTimeFormatter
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
import profile.runUntil
import profile.tap
import profile.texts
import profile.type
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.repo.recent.RecentlyVisitedProductsRepository
import ru.ixvaza.storage.PreferencesStorage
import standin.BackendStandIn
import testing.openDashboard
import testing.provided

/**
 * The discount coupon sheet (presentation/discountCoupon) as MainActivity opens it: with its flag on and two
 * product cards seen, two minutes after the start, on the phone step; the stand-in's coupon status decides the
 * next step, and the sign-in's SMS code refuses a wrong code and leads on to the form with the right one; the form's
 * birth date comes from the date sheet and the form sent to the stand-in leads to the finish step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class DiscountCouponTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts its own backend and
     * none shares recorded codes or subscriptions with another.
     */
    private val backend = BackendStandIn.start()

    /**
     * Runs after each test, including failed ones, so the server never outlives its test.
     */
    @After fun stopBackend() = backend.stop()

    @Test
    fun aNumberThatHadTheCouponIsToldSo() {
        val activity = couponSheet()
        enterPhone(activity, "9005550000")
        // The refusal text comes from the coupon status the backend holds for this number, not
        // from anything typed on the sheet.
        runUntil { texts(activity).contains("Вы уже получили купон на скидку") }

        assertTrue(texts(activity).toString(), texts(activity).contains("Вы уже получили купон на скидку"))
        // A number told it already had the coupon never reaches the form, so the backend records
        // no subscription.
        assertTrue(backend.couponOps.subscriptions.isEmpty())
    }

    @Test
    fun aWrongCodeIsRefusedAndTheRightOneLeadsThroughTheFormToTheFinish() {
        val activity = couponSheet()
        enterPhone(activity, "9001234567")
        // Both conditions are needed: the right code is only known once the backend has recorded
        // the SMS sent to the number in its 7-prefixed form, and setText needs the field to exist.
        runUntil { codeField(activity) != null && backend.sentCode("79001234567") != null }

        val right = backend.sentCode("79001234567")!!
        // The wrong code is chosen so it can never equal the right one: a sent 1111 makes it type
        // 2222, and any other sent code makes it type 1111.
        codeField(activity)!!.setText(if (right == "1111") "2222" else "1111")
        // A refused code is cleared from the field, so an empty field is the sign that the wrong
        // code was turned down.
        runUntil { codeField(activity)?.text.isNullOrEmpty() }
        assertTrue(texts(activity).toString(), texts(activity).contains("Введите код из SMS"))

        codeField(activity)!!.setText(right)
        runUntil { texts(activity).contains("Расскажите о себе") }
        assertTrue(texts(activity).toString(), texts(activity).contains("Расскажите о себе"))
        // Reaching the form posts nothing yet; only the form's submit adds a subscription.
        assertTrue(backend.couponOps.subscriptions.isEmpty())

        // the form: name, e-mail, and the birth date from the date sheet
        type(activity, "", "Анна")
        // Each value is awaited on screen before the next field is typed, so the second type call
        // does not run while the first is still being applied.
        runUntil { texts(activity).contains("Анна") }
        type(activity, "", "anna@example.com")
        runUntil { texts(activity).contains("anna@example.com") }
        // The date field's own node is disabled, so a tap by its text would not fire; clickAround
        // climbs to the nearest ancestor that has a click action.
        clickAround(activity, "Дата рождения")
        runUntil { texts(activity).contains("Выбрать") }
        // Accepts whatever date the sheet preselects, so the test never depends on picking a
        // particular day.
        tap(activity, "Выбрать")
        val shown = Regex("""\d\d\.\d\d\.\d{4}""")
        // Submit stays disabled until the chosen date is shown as a dd.MM.yyyy text, so both
        // conditions are awaited together.
        runUntil { texts(activity).any { shown.matches(it) } && !profile.isDisabled(activity, "Получить скидку") }
        // The shown date is read back rather than predicted, so the final assertion holds on any
        // run day; dd.MM.yyyy parsed into a LocalDate whose toString gives the ISO yyyy-MM-dd form
        // the backend records.
        val date = LocalDate.parse(texts(activity).first { shown.matches(it) }, DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        tap(activity, "Получить скидку")
        runUntil { texts(activity).contains("Купон отправлен") }

        assertTrue(texts(activity).toString(), texts(activity).contains("Купон отправлен"))
        // Exactly one subscription is expected, with its fields in the backend's order: the number
        // without a plus, the name, the ISO birth date, and the number again with a leading plus.
        assertEquals(listOf(listOf("79001234567", "Анна", date.toString(), "+79001234567")), backend.couponOps.subscriptions.toList())
    }

    /** The dashboard with the coupon's flag on, after two product cards were seen: MainActivity opens the sheet. */
    private fun couponSheet(): MainActivity {
        // The endpoints must point at the backend before the component and the activity are built,
        // or they would be made with the default endpoints.
        StartLauncher.pointEndpointsAt(backend.url)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        // The flag is set before the dashboard opens, so the activity starts with the coupon
        // feature already switched on.
        provided<PreferencesStorage>(component, "preferencesStorageProvider").setFlag(FeatureFlags.DISCOUNT_COUPON_ENABLED, true)
        val activity = openDashboard()
        // nothing in the built app records a product card seen yet: the two visits are put in here
        val recent = activity.discountCouponRepository.javaClass.getDeclaredField("recentlyVisitedProductsRepository")
            .apply { isAccessible = true }.get(activity.discountCouponRepository) as RecentlyVisitedProductsRepository
        // A short product mapped from null, copied with id and article set to the same value, is
        // enough for the repository to count one visit; two different articles give two visits.
        val mapper = app.mapper.ProductV2Mapper(app.mapper.ProductSpecificationMapper())
        for (article in listOf("100100", "100200")) recent.addToRecent(mapper.mapShortProduct(null).copy(id = article, article = article))
        // The sheet opens without any tap, so the wait covers both the navigation and the phone
        // step's next button being drawn.
        runUntil { activity.navController.currentDestination?.id == R.id.discountCouponFragment && texts(activity).contains("Далее") }
        assertEquals(R.id.discountCouponFragment, activity.navController.currentDestination?.id)
        return activity
    }

    /**
     * The next button stays disabled until both a number is typed and the agreement is ticked,
     * which is why the wait comes before the tap.
     */
    private fun enterPhone(activity: MainActivity, phone: String) {
        type(activity, "", phone)
        toggleAgreement(activity)
        runUntil { !profile.isDisabled(activity, "Далее") }
        tap(activity, "Далее")
    }

    /**
     * Returns null while the code step is not shown, which the waits above rely on.
     */
    private fun codeField(activity: MainActivity): EditText? = activity.findViewById(R.id.editTextVerifyCode)

    /**
     * Clicks the element around [text]: the read-only date field's node is marked disabled (its inner text field is),
     * while its click, the field's clickable, stays on (as a finger's tap would find it).
     */
    private fun clickAround(activity: MainActivity, text: String) {
        // Dialog windows are not children of the activity's decor view, so the decor views of the
        // dialog fragments under the nav host are added to the search.
        val windows = listOf(activity.window.decorView) + activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView }
        // Takes the first node in any window whose Text list holds exactly this text; first throws
        // if no such node exists.
        var node = windows.flatMap { nodes(it) }.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // Climbs parent by parent until a node with a click action is found; parent!! throws if
        // the root is reached without one.
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        // The click lambda is invoked directly, so the node's disabled state does not block it.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The personal data agreement's switch, the sheet's one toggleable element. */
    private fun toggleAgreement(activity: MainActivity) {
        // Any node carrying a ToggleableState counts; the first one found in the activity window
        // is taken.
        val switch = nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        switch.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Recurses through the view tree: every ViewRootForTest contributes its whole unmerged
     * semantics tree, and every ViewGroup is searched through its children, so Compose hosts
     * nested inside ordinary views are found.
     */
    private fun nodes(view: View): List<SemanticsNode> =
        listOfNotNull((view as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode).flatMap { all(it) } +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { nodes(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Lists the node and its descendants depth-first, parent before children.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
