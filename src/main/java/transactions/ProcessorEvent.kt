package transactions

import com.yandex.pay.base.core.models.transaction.TransactionError

/** What the payment processing reports while a transaction runs. */
abstract class ProcessorEvent {
    /** Processing stopped with an error. */
    class LoadingEvent(val error: TransactionError) : ProcessorEvent()
}
