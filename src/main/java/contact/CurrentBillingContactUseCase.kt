/*
 * Reads the selected billing contact once, together with whether the merchant requires one, and
 * grades the pair into a status that says whether a payment may go on.
 */
package contact

import com.yandex.pay.base.core.usecases.contacts.billing.GetSelectedBillingContactFlowUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.IsBillingContactRequiredUseCase
import kotlinx.coroutines.flow.first
import ri.toFlow
import zi.BillingContactItem

/** The billing contact a payment goes with: the chosen one, if any, and whether the merchant needs one. */
internal class CurrentBillingContact(val contact: BillingContactItem?, private val required: Boolean) {
    /**
     * The checks run in order: no contact gives MISSING or NOT_REQUIRED by the required flag, a
     * contact with validation errors gives INVALID even when none is required, and anything else
     * gives VALID.
     */
    fun status(): Status = when {
        contact == null -> if (required) Status.MISSING else Status.NOT_REQUIRED
        contact.errors.hasErrors -> Status.INVALID
        else -> Status.VALID
    }

    enum class Status {
        NOT_REQUIRED, MISSING, INVALID, VALID;

        /** A payment may go on with no contact when none is needed, or with a valid one. */
        fun isValid() = this == NOT_REQUIRED || this == VALID
    }
}

internal class CurrentBillingContactUseCase(
    private val getSelectedBillingContactFlowUseCase: GetSelectedBillingContactFlowUseCase,
    private val isBillingContactRequiredUseCase: IsBillingContactRequiredUseCase,
) {
    suspend operator fun invoke(): CurrentBillingContact? =
        CurrentBillingContact(getSelectedBillingContactFlowUseCase.toFlow().first(), isBillingContactRequiredUseCase(Unit))
}
