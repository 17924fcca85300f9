/*
 * Models the payment screen's rows as sealed states, so the view must branch over every case. The
 * whole content is either loading or full, and each row of a full screen (card, Plus points,
 * contact) has its own present, absent or loading case. AvatarState's nulls mean that the picture
 * or its text is not known yet.
 */
package paymentstate

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.yandex.pay.base.presentation.features.payment.SummaryState
import wi.CardItem
import zi.BillingContactItem

/** The signed-in user's picture and its description, while known. */
internal data class AvatarState(val drawable: Drawable? = null, val description: String? = null)

/** The payment screen's rows: loading, or the order's summary, the card, Plus points and the billing contact. */
internal sealed class PaymentContent {
    object Loading : PaymentContent()
    data class Full(
        val summary: SummaryState,
        val card: InstrumentState,
        val plusPoints: PlusPointsState,
        val contact: ContactState,
    ) : PaymentContent()
}

/** The card the payment would be made with, or none yet. */
internal sealed class InstrumentState {
    data class Present(val card: CardItem, val maskedCardNumber: String) : InstrumentState()
    object Absent : InstrumentState()
}

/**
 * Plus points of the payment: nothing to show, still loading, or a count that is ready.
 */
internal sealed class PlusPointsState {
    object None : PlusPointsState()
    object Loading : PlusPointsState()
    data class Ready(val points: Int) : PlusPointsState()
}

/** The billing contact row: the chosen contact, a prompt for a missing one, or no row. */
internal sealed class ContactState {
    data class Present(val contact: BillingContactItem) : ContactState()
    object Absent : ContactState()
    object Loading : ContactState()
}

/** A one-off event of the payment screen. */
internal interface PaymentEffect {
    /**
     * errorMessage is a string resource and background a colour resource or null; the annotations
     * let lint check that callers pass ids of those kinds.
     */
    data class ShowError(@StringRes val errorMessage: Int, val duration: Int, @ColorRes val background: Int?) : PaymentEffect
}
