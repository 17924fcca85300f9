/*
 * Reads a payment session from the intent that started YPayActivity. StartTrxUseCase.start takes
 * the session key (through SessionKeyHolder) and the payment data from the extras, and stores the
 * data in PaymentSessions under that key. PaymentSessions.get for a key throws until start has run
 * for it. A missing key or payment data extra fails at once with IllegalStateException.
 */
package er

import android.app.Activity
import android.os.Build
import com.yandex.pay.PaymentData
import com.yandex.pay.PaymentSessionKey

/**
 * The payment session a host starts YPayActivity for: the host puts its [PaymentSessionKey] under
 * [EXTRA_SESSION_KEY] and its [PaymentData] under [StartTrxUseCase.EXTRA_PAYMENT_DATA].
 */
internal class SessionKeyHolder(private val activity: Activity) {
    fun get(): PaymentSessionKey = activity.intent.parcelable(EXTRA_SESSION_KEY)
        ?: throw IllegalStateException("YPayActivity started without a payment session key")

    companion object {
        const val EXTRA_SESSION_KEY = "com.yandex.pay.SESSION_KEY"
    }
}

/** Takes the host's payment data into the session registry, so the session's component finds it by key. */
internal class StartTrxUseCase(private val activity: Activity) {
    fun start() {
        val key: PaymentSessionKey = SessionKeyHolder(activity).get()
        val data: PaymentData = activity.intent.parcelable(EXTRA_PAYMENT_DATA)
            ?: throw IllegalStateException("YPayActivity started without payment data")
        PaymentSessions.put(key, data)
    }

    companion object {
        const val EXTRA_PAYMENT_DATA = "com.yandex.pay.PAYMENT_DATA"
    }
}

/** The form id a host may give under [EXTRA_FORM_ID]; a session without one gets its session key. */
internal class FormIdHolder(private val activity: Activity) {
    /**
     * A form id extra wins; without one the session key's value is used, and a missing key then
     * throws.
     */
    fun get(): String = activity.intent.getStringExtra(EXTRA_FORM_ID) ?: SessionKeyHolder(activity).get().value

    companion object {
        const val EXTRA_FORM_ID = "com.yandex.pay.FORM_ID"
    }
}

/** Payment data of the started sessions, by session key. */
internal object PaymentSessions {
    private val sessions = java.util.concurrent.ConcurrentHashMap<PaymentSessionKey, PaymentData>()

    fun put(key: PaymentSessionKey, data: PaymentData) {
        // A second put with the same key replaces the data stored before.
        sessions[key] = data
    }

    fun get(key: PaymentSessionKey): PaymentData =
        sessions[key] ?: throw IllegalStateException("No payment data for session ${key.value}")
}

/**
 * From API 33 the typed getParcelableExtra is used; older versions use the deprecated untyped one,
 * which the suppression covers.
 */
@Suppress("DEPRECATION")
private inline fun <reified T : android.os.Parcelable> android.content.Intent.parcelable(name: String): T? =
    if (Build.VERSION.SDK_INT >= 33) getParcelableExtra(name, T::class.java) else getParcelableExtra(name)
