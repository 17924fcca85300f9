/*
 * Tests the payment sheet's billing contacts in two ways. userSeesAddsEditsAndRemovesContacts
 * drives YPayActivity under Robolectric: it signs in, routes to BillingContactsScreen and adds,
 * edits and removes a contact, checking each step both on screen and in the contacts
 * PaymentServerStandIn stores. The remaining tests build UpdateBillingContactsMiddleware and the
 * contact use cases by hand over fresh repositories, with every dispatcher set to
 * Dispatchers.Unconfined so that the work runs inside runBlocking without a looper. These later
 * tests sign nobody in, so the server refuses their requests, and they check that the local list
 * survives the refusal.
 */
package ypay

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.yandex.pay.OrderId
import com.yandex.pay.PaymentCart
import com.yandex.pay.PaymentData
import com.yandex.pay.PaymentSessionKey
import com.yandex.pay.PaymentType
import com.yandex.pay.Product
import com.yandex.pay.Quantity
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.contact.ContactListItemView
import com.yandex.pay.presentation.main.YPayActivity
import eo.BillingContactsScreen
import er.SessionKeyHolder
import er.StartTrxUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import ru.ixvaza.app.R
import standin.ypay.PaymentServerStandIn
import standin.ypay.YandexIdStandIn
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.tap
import testing.views
import xq.YPaySessionComponent
import com.yandex.pay.base.core.models.contacts.ContactSubmitChangesState
import com.yandex.pay.base.core.usecases.contacts.RefreshContactsUseCase
import com.yandex.pay.base.core.usecases.contacts.RemoveContactUseCase
import com.yandex.pay.base.core.usecases.contacts.ValidateContactUseCase
import com.yandex.pay.base.core.usecases.settings.AwaitSettingsUseCase
import com.yandex.pay.base.data.middleware.UpdateBillingContactsMiddleware
import com.yandex.pay.base.network.usecases.contact.BackendDeleteContactUseCase
import com.yandex.pay.base.network.usecases.contact.BackendGetContactsUseCase
import contacts.GetContactsStateFlowUseCase
import fj.Settings
import fj.SettingsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import lj.BillingContactsRepository
import lj.ContactsRepository
import mk.GetRequiredFieldsFlowUseCase
import mk.RequiredFieldsRepository
import pk.GetSettingsStateFlowUseCase
import pq.CoroutineDispatchers
import rj.UserSettingsRepositoryImpl
import vp.BillingPayload
import xj.ContactChangesErrorMapper
import kl.ContactConverter
import xj.ValidateEmailUseCase
import xj.ValidatePhoneUseCase
import zi.BillingContactOption
import zi.BillingContactsState
import zi.ContactsState

/** The payment sheet's billing contacts, opened as the payment screen opens them, against the payment server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class BillingContactsTest {

    /**
     * Resets after each test, so contacts added or removed on the server do not carry over.
     */
    @After
    fun signOut() {
        YandexIdStandIn.clearToken()
        PaymentServerStandIn.reset()
    }

    /** The intent a host starts the sheet with: two products of an order, in roubles. */
    private fun hostIntent(): Intent {
        val data = PaymentData.CartFlowData(
            cart = PaymentCart(
                listOf(
                    Product(id = "Чайник", total = "1500", quantity = Quantity("1")),
                    Product(id = "Кружка", total = "2000", quantity = Quantity("2")),
                ),
            ),
            paymentType = PaymentType.Classic(OrderId("order-1")),
            currencyCode = CurrencyCode.RUB,
            metadata = null,
        )
        return Intent(RuntimeEnvironment.getApplication(), YPayActivity::class.java)
            .putExtra(SessionKeyHolder.EXTRA_SESSION_KEY, PaymentSessionKey("session-1"))
            .putExtra(StartTrxUseCase.EXTRA_PAYMENT_DATA, data)
    }

    /**
     * Two-step lookup: the id finds the field's container, and the EditText is found inside it
     * under ypayInputText; either !! fails the test if absent.
     */
    private fun input(root: View, id: Int) = root.findViewById<View>(id)!!.findViewById<EditText>(R.id.ypayInputText)!!

    /**
     * Only a shown button matches, so a hidden button with the same title is skipped.
     */
    private fun button(root: View, title: String) = views(root).first { it is MainButton && it.title == title && it.isShown }

    /**
     * A row matches if any text inside it contains the title, so "Олег" would also match "Олег
     * Сидоров"; later steps use the fullest name expected.
     */
    private fun row(root: View, title: String) =
        views(root).first { it is ContactListItemView && hasText(it, title) }

    /**
     * Reads what the server holds for the user signed in as "token", independently of what the
     * screen shows.
     */
    private fun serverContacts() = PaymentServerStandIn.contactsOf("token")

    @Test
    fun userSeesAddsEditsAndRemovesContacts() {
        YandexIdStandIn.signIn("token")
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        val root = activity.window.decorView
        // Routing waits for the payment screen's "Итого", so the contacts open over a loaded
        // sheet, as the payment screen opens them.
        idleUntil { hasText(root, "Итого") }
        (activity.componentHolder as YPaySessionComponent).router.navigateToDestination(BillingContactsScreen::class.java)

        // The user's contacts at the payment server.
        idleUntil { hasText(root, "Иван Петров") && hasText(root, "Мария Иванова") }
        assertTrue(hasText(root, "ivan@example.com"))
        assertTrue(hasText(root, "+79001234567"))

        // A new contact: a phone number too short is refused by the form and reaches no server.
        views(root).first { hasText(it, "Добавить контакт") && it.isClickable }.performClick()
        idleUntil { hasText(root, "Новый контакт") }
        input(root, R.id.ypayNameInput).setText("Олег")
        // With only three digits the button still enables; the refusal, "Неверный номер телефона",
        // shows only after the tap.
        input(root, R.id.ypayPhoneInput).setText("123")
        idleUntil { button(root, "Добавить").isEnabled }
        tap(button(root, "Добавить"))
        idleUntil { hasText(root, "Неверный номер телефона") }
        assertTrue(hasText(root, "Неверный номер телефона"))
        // The refused contact never reached the server, which still holds its two contacts.
        assertEquals(2, serverContacts().size)

        // With a full number and an email it is saved at the server and listed.
        input(root, R.id.ypayPhoneInput).setText("9005554433")
        input(root, R.id.ypayEmailInput).setText("oleg@example.com")
        // Waiting for the error to clear makes sure the form has taken the new number before the
        // tap.
        idleUntil { !hasText(root, "Неверный номер телефона") }
        tap(button(root, "Добавить"))
        // The list heading is awaited as well, since "Олег" alone could still be the form's own
        // name field.
        idleUntil { hasText(root, "Олег") && hasText(root, "Контакты для чека") }
        // The new contact is expected last on the server; its id is kept to find it again after
        // the edit.
        val added = serverContacts().last()
        assertEquals("Олег", added.name)
        assertEquals("oleg@example.com", added.email)
        assertEquals("+7(900)555-44-33", added.phone)

        // Editing it: the form holds its fields; the new surname goes to the server and the list.
        row(root, "Олег").findViewById<View>(R.id.ypayEditButton)!!.performClick()
        // The edit form fills its fields after it appears, so the wait includes the name field
        // holding "Олег".
        idleUntil { hasText(root, "Изменить контакт") && input(root, R.id.ypayNameInput).text.toString() == "Олег" }
        assertEquals("oleg@example.com", input(root, R.id.ypayEmailInput).text.toString())
        input(root, R.id.ypaySurnameInput).setText("Сидоров")
        idleUntil { button(root, "Сохранить").isEnabled }
        tap(button(root, "Сохранить"))
        idleUntil { hasText(root, "Олег Сидоров") }
        // Found by the kept id: the edit updated the same contact instead of adding one.
        assertEquals("Сидоров", serverContacts().single { it.id == added.id }.surname)

        // A contact made by another service is not editable here.
        row(root, "Мария Иванова").findViewById<View>(R.id.ypayEditButton)!!.performClick()
        // An absence cannot be waited for, so everything pending runs once and the check follows.
        idle()
        assertFalse(hasText(root, "Изменить контакт"))

        // Removing it, once confirmed, removes it at the server and from the list.
        row(root, "Олег Сидоров").findViewById<View>(R.id.ypayEditButton)!!.performClick()
        idleUntil { hasText(root, "Изменить контакт") }
        // The remove icon is part of the edit form opened just above.
        activity.findViewById<View>(R.id.ypayRemoveIcon)!!.performClick()
        // Removal asks for confirmation in a dialog; ShadowDialog returns the most recent one.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { hasText(root, "Контакты для чека") && !hasText(root, "Олег Сидоров") }
        assertFalse(hasText(root, "Олег Сидоров"))
        // Only the server's two original contacts remain, in their order.
        assertEquals(listOf("contact-1", "contact-2"), serverContacts().map { it.id })
    }

    // ---- the rules the list rests on

    private val dispatchers = CoroutineDispatchers(io = Dispatchers.Unconfined, default = Dispatchers.Unconfined)

    private fun contact(id: String) = BillingContactOption(id, "pay", "Имя $id", null, "$id@example.com", null)

    /** The ids the billing list marks chosen after the middleware took [options] with the user's settings' [billingId]. */
    private fun selected(billingId: String?, vararg options: BillingContactOption): List<String> = runBlocking {
        // Fresh repositories on every call, so cases share no state.
        val contactsRepository = ContactsRepository()
        val billingRepository = BillingContactsRepository()
        val settings = UserSettingsRepositoryImpl()
        // Only billingId is set; cardId stays null.
        settings.update { SettingsState.Loaded(Settings(cardId = null, billingId = billingId)) }
        // Each option is keyed by a BillingPayload of its own id, so the keys and the ids match.
        contactsRepository.update { ContactsState.ContactsStateLoaded(options.associateBy { BillingPayload(it.id) }) }
        val middleware = UpdateBillingContactsMiddleware(
            GetContactsStateFlowUseCase(dispatchers, contactsRepository),
            GetRequiredFieldsFlowUseCase(dispatchers, RequiredFieldsRepository()),
            AwaitSettingsUseCase(GetSettingsStateFlowUseCase(settings), dispatchers),
            ValidateContactUseCase(dispatchers, ValidatePhoneUseCase(dispatchers), ValidateEmailUseCase(dispatchers)),
            billingRepository,
        )
        // bindOnScope starts the middleware in runBlocking's scope and returns its Job.
        val job = middleware.bindOnScope(this)
        // first suspends until the middleware has published a Success state, skipping any earlier
        // state.
        val state = billingRepository.state.first { it is BillingContactsState.Success } as BillingContactsState.Success
        // runBlocking returns only when the jobs in its scope end, so the middleware's job is
        // cancelled once the state has been read.
        job.cancel()
        state.contacts.values.filter { it.isSelected }.map { it.id }
    }

    @Test
    fun theSettingsBillingContactIsSelectedElseTheFirst() {
        // "b" is among the options, so it alone is selected.
        assertEquals(listOf("b"), selected("b", contact("a"), contact("b")))
        // With no billingId the first option, "a", is selected; with "gone", which matches no
        // option, the choice falls back to "a" as well.
        assertEquals(listOf("a"), selected(null, contact("a"), contact("b")))
        assertEquals(listOf("a"), selected("gone", contact("a"), contact("b")))
    }

    @Test
    fun aContactTheServerFailsToRemoveStaysListed() = runBlocking {
        val repository = ContactsRepository()
        repository.update { ContactsState.ContactsStateLoaded(mapOf(BillingPayload("a") to contact("a"))) }
        // The delete request goes to PaymentServerStandIn; ContactChangesErrorMapper turns its
        // refusal into the result checked below.
        val remove = RemoveContactUseCase(dispatchers, BackendDeleteContactUseCase(dispatchers, PaymentServerStandIn), repository, ContactChangesErrorMapper())

        // Nobody signed in: the server refuses.
        assertEquals(ContactSubmitChangesState.Error(ContactSubmitChangesState.Error.Reason.UNKNOWN), remove(contact("a")))
        // The repository still holds "a": a failed removal leaves the local list unchanged.
        assertEquals(listOf("a"), (repository.state.value as ContactsState.ContactsStateLoaded).contacts.keys.map { it.billingId })
    }

    @Test
    fun contactsStayListedWhenTheServerFailsToListThem() = runBlocking {
        val repository = ContactsRepository()
        // "a" is loaded first, so a refresh that cleared the list on failure would show up below.
        repository.update { ContactsState.ContactsStateLoaded(mapOf(BillingPayload("a") to contact("a"))) }

        // Nobody signed in: the server refuses the list.
        RefreshContactsUseCase(dispatchers, repository, BackendGetContactsUseCase(dispatchers, ContactConverter(), PaymentServerStandIn))(Unit)
        // The failed refresh keeps the loaded contacts as they were.
        assertEquals(listOf("a"), (repository.state.value as ContactsState.ContactsStateLoaded).contacts.keys.map { it.billingId })
    }
}
