/*
 * Checks the order detail mostly through its view models, made by the app's own factory on a
 * signed-in dashboard. The navigation links those view models emit are then performed by the test
 * on the activity's nav controller. signedInDashboard, detailOf and viewModel set up that state,
 * nextLink takes the next navigation command, and waitFor and step drive Robolectric's main looper
 * while BackendStandIn answers on another thread. The sheets and screens the links open are read
 * through Compose semantics: roots gathers the Compose roots of the activity and of dialog
 * windows, texts flattens them, and click acts on the nearest clickable ancestor of a text. One
 * test renders FlyingPaymentsBlock alone in a bare activity.
 */
package orders

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingData
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.GiftSelection
import orderdetail.OrderDetailAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.compose.theme.TPTheme
import ru.ixvaza.paylater.paylaterorder.PayLaterOrderFragment
import ru.ixvaza.profile.orders.list.OrdersViewModel
import ru.ixvaza.profile.orders.list.mvi.OrdersAction
import ru.ixvaza.profile.orders.presentation.detail.OrderDetailViewModel
import ru.ixvaza.profile.orders.presentation.detail.compose.payment.FlyingPaymentsBlock
import ru.ixvaza.profile.orders.presentation.detail.payment.OrderPaymentViewModel
import ru.ixvaza.repo.orders.model.UserOrderPayment
import ru.ixvaza.repo.orders.model.UserOrderPaymentEnum
import ru.ixvaza.repo.orders.model.UserOrderShort
import ru.ixvaza.type.PaymentEnum
import standin.BackendStandIn
import testing.openDashboard
import testing.signIn

/**
 * The order detail against the stand-in's orders, signed in: a row of the orders list opens the
 * detail of its order (ixvaza://orders/{orderId}), whose view model holds the order's items, sums
 * and status; the detail's questions row opens the answer sheet, whose button closes it; its payment row
 * opens the payment sheet (OrderPaymentBottomSheet), its shop's map icon the map chooser (MapChooserBottomSheet),
 * a purchase row the sold product card (SoldProductCardFragment), whose return button opens the request form; the
 * pay-later button of an order paid on credit opens the order's pay-later screen (PayLaterOrderFragment);
 * while a payment opens, the flying pay block's buttons are disabled; a refresh that cannot reach the
 * server ends with the network error.
 * The list and the detail screens themselves are not shown here: their pull-to-refresh dots keep
 * Robolectric's main looper busy for ever (see OrdersScreenTest), so their view models, as the
 * app's factory makes them, stand for them, and their navigation commands are performed as their
 * fragments perform them (observeNavigationCommands).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrderDetailScreenTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own backend, which
     * stopBackend stops after it.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aRowOfTheListOpensTheOrdersDetailWithItsItemsSumsAndStatus() {
        val activity = signedInDashboard()
        val list = viewModel(activity, "list", OrdersViewModel::class.java)
        // emptyFlow returns one shared object, so the identity check waits until the state's
        // orders are replaced by the loaded paging flow.
        waitFor { list.mutableState.value.orders !== emptyFlow<PagingData<UserOrderShort>>() }
        var first: UserOrderShort? = null
        // The lambda keeps the first order it is handed and returns that order's public number to
        // shownNumbers.
        shownNumbers(list.mutableState.value.orders) { order -> first = first ?: order; order.publicId }

        // The click makes the list emit a link rather than navigate, so the test matches the link
        // against the graph itself.
        list.handleAction(OrdersAction.OrderClick(first!!))
        val link = nextLink(list)
        // Matching the deep link yields the destination and its arguments without navigating.
        val match = activity.navController.graph.matchDeepLink(link.deepLinkRequest)!!
        assertEquals(R.id.orderDetailFragment, match.destination.id)
        val orderId = match.matchingArgs!!.getString("orderId")!!
        // The argument is the order's public number, the form the link carries.
        assertEquals("ИМ-26-00101", orderId)

        val order = detailOf(activity, orderId).mutableState.value.order!!
        assertEquals("Принят", order.status?.text)
        assertEquals(listOf("Смартфон Лира 6", "Наушники Эхо"), order.purchases.map { it.product.name.default })
        assertEquals(listOf(1, 2), order.purchases.map { it.quantity })
        // One phone at 24990 plus two headphones at 4990 each gives 34970, across 3 items.
        assertEquals(24990 + 2 * 4990, order.totalPrice)
        assertEquals(3, order.totalQuantity)
    }

    @Test
    fun aRefreshThatCannotReachTheServerEndsTheRefreshAndShowsTheNetworkError() {
        val activity = signedInDashboard()
        val detail = detailOf(activity, "5001")
        // Stopping the backend after the order has loaded means only the refresh fails.
        backend.stop()

        detail.handleAction(OrderDetailAction.Refresh)
        waitFor { detail.mutableState.value.isNetworkError }
        assertTrue(detail.mutableState.value.isNetworkError)
        // The error is set and the reload flag cleared, so the refresh ends instead of staying in
        // progress.
        assertFalse(detail.mutableState.value.isReloading)
    }

    @Test
    fun theQuestionsRowShowsTheAnswerSheetWhoseButtonClosesIt() {
        val activity = signedInDashboard()
        val detail = detailOf(activity, "5001")

        detail.handleAction(OrderDetailAction.SupportClick("Заявка недоступна", "Срок подачи заявки истёк"))
        // The emitted link is navigated to as the fragment would, which opens the answer sheet.
        activity.navController.navigate(nextLink(detail).deepLinkRequest)
        // Понятно is the sheet's button, and its text appearing means the sheet has been composed.
        waitFor { texts(activity).contains("Понятно") }
        assertEquals(R.id.responseBottomSheet, activity.navController.currentDestination?.id)
        // On failure, the message lists every text on screen.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Срок подачи заявки истёк", "Заявка недоступна")))

        click(activity, "Понятно")
        // The button closes the sheet, leaving the dashboard underneath.
        waitFor { activity.navController.currentDestination?.id != R.id.responseBottomSheet }
        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun theQuestionsRowsAnswerSheetTakesTheTitleAsItsTitleAndTheMessageAsItsText() {
        val activity = signedInDashboard()
        val detail = detailOf(activity, "5001")

        detail.handleAction(OrderDetailAction.SupportClick("Заявка недоступна", "Срок подачи заявки истёк"))
        // Only the link's arguments are checked: the title goes to title and the message to
        // subtitle.
        val args = activity.navController.graph.matchDeepLink(nextLink(detail).deepLinkRequest)!!.matchingArgs!!
        assertEquals("Заявка недоступна", args.getString("title"))
        assertEquals("Срок подачи заявки истёк", args.getString("subtitle"))
    }

    @Test
    fun whileAPaymentIsInProgressTheFlyingBlocksCardAndYandexPayButtonsAreDisabled() {
        // A plain ComponentActivity with no app screens, so only the two blocks are on screen.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Only the payment code changes between calls, giving one online block and one with the
        // other code.
        fun payment(code: UserOrderPaymentEnum) = UserOrderPayment("1", code, true, 34970, "", "", emptyList(), "", "https://pay.example/1")
        activity.setContent {
            TPTheme {
                Column {
                    FlyingPaymentsBlock(listOf(payment(UserOrderPaymentEnum.ONLINE)), false, 3, 34970, {}, {}, {})
                    FlyingPaymentsBlock(listOf(payment(UserOrderPaymentEnum.YANDEX_PAY)), false, 3, 34970, {}, {}, {})
                }
            }
        }
        // Idling lets the composition run before the semantics are read.
        shadowOf(Looper.getMainLooper()).idle()

        val buttons = composeRoots(activity.window.decorView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Exactly two clickable nodes, one per block, and each must carry Disabled.
        assertEquals(2, buttons.size)
        assertTrue(buttons.all { it.config.getOrNull(SemanticsProperties.Disabled) != null })
    }

    @Test
    fun thePaymentRowsSheetListsTheMethodsAndTheOneChosenIsTheOrdersPaymentAtTheStandIn() {
        val activity = signedInDashboard()
        val detail = detailOf(activity, "5001")

        detail.handleAction(OrderDetailAction.ChoosePaymentClick)
        // ChoosePaymentClick's link opens the payment sheet.
        activity.navController.navigate(nextLink(detail).deepLinkRequest)
        waitFor { texts(activity).contains("СБП") }
        assertEquals(R.id.orderPaymentBottomSheet, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("При получении", "Картой онлайн")))

        // Choosing a method closes the sheet and sends the choice to the backend.
        click(activity, "СБП")
        waitFor { activity.navController.currentDestination?.id != R.id.orderPaymentBottomSheet }
        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
        // A new key gives a fresh OrderPaymentViewModel, so its payments come from a new load of
        // order 5001 and not from the sheet's state.
        val again = viewModel(activity, "payment again", OrderPaymentViewModel::class.java).apply { load("5001") }
        waitFor { again.mutableState.value.payments != null }
        // The reloaded main code is SBP_QR, the method that was tapped.
        assertEquals(PaymentEnum.SBP_QR, again.mutableState.value.payments!!.mainCode)
    }

    @Test
    fun theShopsMapIconOffersTheMapsAppsAndYandexMapsOpensAtTheShop() {
        val activity = signedInDashboard()
        val detail = detailOf(activity, "5003")
        // The package is set so the intent resolves only to that app.
        val yandexMaps = Intent(Intent.ACTION_VIEW, Uri.parse("yandexmaps://maps.yandex.ru/?pt=37.6136,55.7601&z=15")).setPackage("ru.yandex.yandexmaps")
        // Registering a default resolver for exactly this intent makes the package manager report
        // the app as installed, so the chooser can offer it.
        shadowOf(activity.packageManager).addResolveInfoForIntent(yandexMaps, ResolveInfo().apply {
            isDefault = true
            activityInfo = ActivityInfo().apply { packageName = "ru.yandex.yandexmaps"; name = "ru.yandex.yandexmaps.Main" }
        })

        // The shop coordinates come from the loaded order 5003.
        detail.handleAction(OrderDetailAction.PickupMapClick(detail.mutableState.value.order!!.pickup!!.shop!!.coordinates))
        activity.navController.navigate(nextLink(detail).deepLinkRequest)
        waitFor { texts(activity).contains("Яндекс Карты") }
        assertEquals(R.id.mapChooserBottomSheet, activity.navController.currentDestination?.id)
        click(activity, "Яндекс Карты")

        // Robolectric records started activities instead of launching them; the next one must
        // carry the same URI and package.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(yandexMaps.data, started.data)
        assertEquals("ru.yandex.yandexmaps", started.`package`)
    }

    @Test
    fun anOrderPaidOnCreditOpensTheOrdersPayLaterScreenWithItsSumOnTheTabAndProgrammeItIsPaidBy() {
        val activity = signedInDashboard()
        val detail = detailOf(activity, "5001")
        // Order 5001's main payment is a credit, the precondition for the pay-later button.
        assertTrue(detail.mutableState.value.order!!.payments.single { it.isMain }.isCredit)

        // the detail sends its link once the order's credits have come, on the main looper, which runs meanwhile
        val next = CoroutineScope(Dispatchers.Default).async { withTimeout(20_000) { detail.navigation.first() } as GiftSelection.Link }
        detail.handleAction(OrderDetailAction.PayLaterClick)
        waitFor { next.isCompleted }
        val link = runBlocking { next.await() }
        // The link's navOptions are passed along with its request.
        activity.navController.navigate(link.deepLinkRequest, link.navOptions)
        waitFor { texts(activity).contains("Кредит на 24 месяца") }
        assertEquals(R.id.payLaterOrderFragment, activity.navController.currentDestination?.id)
        val texts = texts(activity)
        // The text after the Сумма заказа label holds the sum; keeping only digits drops spaces
        // and the currency sign, leaving 34970.
        assertEquals(texts.toString(), "34970", texts[texts.indexOf("Сумма заказа") + 1].filter(Char::isDigit))
        // it opens on the tab and with the programme the order is paid by
        val payLater = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.single { it is PayLaterOrderFragment } as PayLaterOrderFragment).viewModel.mutableState.value
        // The screen's view model is read from the nav host's child fragment, and the chosen
        // programme is 1012.
        assertEquals("1012", payLater.chosenProgramId)
        assertEquals(ProductV2CreditType.CREDIT, payLater.selectedType)
        // Across all groups and vendors, only programme 1012 is expanded.
        assertEquals(listOf("1012"), payLater.creditGroups.flatMap { it.vendors }.flatMap { it.programs }.filter { it.expanded }.map { it.id })
    }

    @Test
    fun aPurchaseRowOpensTheSoldProductCardWhoseReturnButtonOpensTheRequestForm() {
        val activity = signedInDashboard()
        val detail = detailOf(activity, "5003")

        // The first purchase of order 5003 is the one whose card should open.
        detail.handleAction(OrderDetailAction.PurchaseClick(detail.mutableState.value.order!!.purchases.first().id))
        val link = nextLink(detail)
        activity.navController.navigate(link.deepLinkRequest, link.navOptions)
        waitFor { texts(activity).contains("Колонка Бриз") }
        assertEquals(R.id.soldProductCardFragment, activity.navController.currentDestination?.id)
        // The card shows the article and the price as formatted texts.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Арт. 400100", "7 990 ₽")))

        // click applies the nearest clickable node's action, then steps the looper.
        click(activity, "Оформить возврат")
        waitFor { texts(activity).contains("Отправить заявку") }
        assertEquals(R.id.requestFragment, activity.navController.currentDestination?.id)
    }

    private fun signedInDashboard(): MainActivity {
        // The user is signed in and the network marked online before openDashboard, since the list
        // checks the network status before loading.
        signIn(backend, PHONE)
        online()
        val activity = openDashboard()
        // One step lets the dashboard's first posted work run before the test acts.
        step()
        return activity
    }

    /** The detail's view model as its fragment starts it (cancelOrder loads the order), loaded. */
    private fun detailOf(activity: MainActivity, orderId: String): OrderDetailViewModel {
        // The key includes the order id, so two orders in one test get separate instances.
        val detail = viewModel(activity, "detail $orderId", OrderDetailViewModel::class.java)
        // cancelOrder is the call the fragment makes at start, and it loads the order; the wait
        // ends once the order is in the state.
        detail.cancelOrder(orderId)
        waitFor { detail.mutableState.value.order != null }
        return detail
    }

    /** A view model from the app's factory, the one injected into the main screen's fragments. */
    private fun <T : ViewModel> viewModel(activity: MainActivity, key: String, type: Class<T>): T {
        // The first BaseFragment in the nav host supplies viewModelFactory, the app's factory.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first { it is BaseFragment } as BaseFragment
        // The activity's store caches by key: the same key returns the same instance, and a new
        // key makes a new one.
        return ViewModelProvider(activity, fragment.viewModelFactory)[key, type]
    }

    /**
     * Waits up to 5 s for the first navigation command; any other command type fails the cast.
     */
    private fun nextLink(viewModel: ComposeViewModel<*>): GiftSelection.Link =
        runBlocking { withTimeout(5_000) { viewModel.navigation.first() } } as GiftSelection.Link

    /** Lets the main looper run in steps of 100 ms until [done] holds or 20 s pass: the stand-in answers on another thread. */
    private fun waitFor(done: () -> Boolean) {
        // waitFor never fails on timeout itself; the assertions after it report what did not
        // happen.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            step()
            // The short sleep gives the backend's thread time to answer between steps.
            Thread.sleep(20)
        }
    }

    /**
     * Advances the looper's clock by 100 ms, running every task due by then, delayed ones
     * included.
     */
    private fun step() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The device's network has internet access (InternetStatus, which the list checks before loading). */
    private fun online() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capabilities are set on the active network, the one the app queries.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** The Compose roots on screen: the activity's and those of the sheets shown over it. */
    private fun roots(activity: MainActivity): List<ViewRootForTest> {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // Sheets shown as DialogFragments draw in their own windows, so their decor views are
        // searched too; a fragment with no dialog yet is skipped.
        val sheets = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        // The activity comes first, so the sheets' nodes follow the screen's nodes in nodes and
        // texts.
        return (listOf(activity.window.decorView) + sheets).flatMap { composeRoots(it) }
    }

    /**
     * Collects every Compose root, not just the first, in depth-first order.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = (view as? ViewRootForTest)?.let { listOf(it) }
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } }.orEmpty()

    private fun nodes(activity: MainActivity): List<SemanticsNode> =
        roots(activity).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    /**
     * Flattens the unmerged tree in preorder.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * A node can hold several texts, and all of them are kept in order.
     */
    private fun texts(activity: MainActivity): List<String> =
        nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps [text] as a finger would: the click action of the nearest clickable node around it, unless disabled. */
    private fun click(activity: MainActivity, text: String) {
        // The last match is taken, so a sheet's text wins over the same text behind it on the
        // screen.
        val node = nodes(activity).lastOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?: throw AssertionError("no \"$text\" on screen: ${texts(activity)}")
        val clickable = generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: throw AssertionError("\"$text\" is not clickable")
        // A disabled node gets no click, as with a finger.
        if (clickable.config.getOrNull(SemanticsProperties.Disabled) == null) {
            clickable.config[SemanticsActions.OnClick].action?.invoke()
        }
        step()
    }

    private companion object {
        /**
         * The number signIn uses for every test in this class.
         */
        const val PHONE = "79161234567"
    }
}
