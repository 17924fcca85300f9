/*
 * Builds a session component through a fixed chain, builder(activity).build().create(key,
 * merchantData).build().provide(holder), each step carrying what the previous ones were given.
 * Only provide does real work: it looks up the session's payment data in PaymentSessions by key
 * and creates a YPaySessionComponent with the activity and the holder's value as form id.
 */
package xq

import androidx.fragment.app.FragmentActivity
import com.yandex.pay.PaymentSessionKey
import com.yandex.pay.base.api.MerchantData
import er.PaymentSessions
import ti.IdWrapper
import wq.ComponentHolder

/** Builds the component of a payment session: for the activity, then for its session key, then with its form id. */
internal object ComponentBuilders {
    fun builder(activity: FragmentActivity): ActivityStep = ActivityStep(activity)

    class ActivityStep(private val activity: FragmentActivity) {
        fun build(): SessionStep = SessionStep(activity)
    }

    class SessionStep(private val activity: FragmentActivity) {
        fun create(sessionKey: PaymentSessionKey, merchantData: MerchantData?): FormStep =
            FormStep(activity, sessionKey, merchantData)
    }

    class FormStep(
        private val activity: FragmentActivity,
        private val sessionKey: PaymentSessionKey,
        private val merchantData: MerchantData?,
    ) {
        /**
         * Returns the same FormStep, so the chain can call build() before provide().
         */
        fun build(): FormStep = this

        fun provide(formIdHolder: IdWrapper): ComponentHolder =
            YPaySessionComponent(activity, PaymentSessions.get(sessionKey), formIdHolder.value)
    }
}
