package com.yandex.pay.base.core.usecases.network.transaction

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import com.yandex.pay.core.network.polling.PollingStep
import resources.R
import transactions.TransactionResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * учитывает возможные не фатальные ошибки, чтобы автоматически на них стопаться
 */
internal class TrxPollingHandler(private val collector: FlowCollector<PaymentViewEvent>) :
    suspend (TransactionResponse) -> PollingStep {

    /**
     * Здесь смотрим состояние транзакции и с бэка и с ACS
     */
    override suspend operator fun invoke(trxResponse: TransactionResponse): PollingStep {
        // A null status falls through to Retry, so a response without a status keeps the polling
        // going.
        if (trxResponse.status != null) {
            when (trxResponse.status) {
                TransactionPollingStatus.PENDING -> {}
                // Emits the 3-DS challenge and keeps polling, so the ACS result is picked up by
                // later responses. Any missing acsData field throws IllegalArgumentException
                // instead of emitting partial data.
                TransactionPollingStatus.VERIFY_3DS -> {
                    collector.emit(
                        PaymentViewEvent.VerifyTransactionEvent(
                            ThreeDsData(
                                md = requireNotNull(trxResponse.acsData.md),
                                paReq = requireNotNull(trxResponse.acsData.paReq),
                                termUrl = requireNotNull(trxResponse.acsData.termUrl),
                                acsUrl = requireNotNull(trxResponse.acsData.acsUrl)
                            )
                        )
                    )
                }
                // SUCCESSFUL is the only status that ends polling without looking at the reason
                // code.
                TransactionPollingStatus.SUCCESSFUL -> return PollingStep.Done
                TransactionPollingStatus.UNSUCCESSFUL -> {
                    // Only CARD_OPERATION_NOT_AVAILABLE is reported here, and it ends polling. Every
                    // other reason code, an unknown one or a null code ends polling without an
                    // event from this handler.
                    return if (ReasonCode.reasonCodeMap[trxResponse.reasonCode] == ReasonCode.CARD_OPERATION_NOT_AVAILABLE) {
                        collector.emit(
                            PaymentViewEvent.ErrorEvent(
                                PaymentError.ErrorRes(
                                    ReasonCode.CARD_OPERATION_NOT_AVAILABLE.errorText,
                                    true
                                )
                            )
                        )
                        // Done after the error event, so polling stops once the error is
                        // shown.
                        PollingStep.Done
                    } else {
                        PollingStep.Done
                    }
                }
            }
        }
        // Reached by PENDING, VERIFY_3DS and a null status.
        return PollingStep.Retry
    }

    private companion object {}

    /**
     * Возможные причины неудачи транзакции.
     * - **invalidConfirmationCode** - неверный код подтверждения;
     * - **notEnoughFunds** - на карте недостаточно средств;
     * - **cardLimitExceeded** - превышен лимит по карте;
     * - **cardExpired** срок действия карты истек;
     * - **cardOperationNotAvailable** - операция не разрешена данному
     *    держателю карты;
     * - **paymentTimeout** - время ожидания ответа от эквайера
     *   ( обычно это значит что операция не прошла для карты);
     * - **invalidAmount** - неправильная сумма, больше лимита за операцию,
     *   меньше разрешенной минимальной суммы;
     * - **transactionAcquiringError** - недоступен эквайер;
     * - **orderTTLReached** - время жизни транзакции истекло.
     */
    enum class ReasonCode(private val reasonCodeText: String, @StringRes val errorText: Int) {
        INVALID_CONFIRMATION_CODE(
            reasonCodeText = "INVALID_CONFIRMATION_CODE",
            errorText = R.string.error_reason_code_invalid_confirmation_code
        ),
        NOT_ENOUGH_FUNDS(
            reasonCodeText = "NOT_ENOUGH_FUNDS",
            errorText = R.string.error_reason_code_not_enough_funds
        ),
        CARD_LIMIT_EXCEEDED(
            reasonCodeText = "CARD_LIMIT_EXCEEDED",
            errorText = R.string.error_reason_code_card_limit_exceeded
        ),
        CARD_EXPIRED(
            reasonCodeText = "CARD_EXPIRED",
            errorText = R.string.error_reason_code_card_expired
        ),
        CARD_OPERATION_NOT_AVAILABLE(
            reasonCodeText = "CARD_OPERATION_NOT_AVAILABLE",
            errorText = R.string.error_reason_code_card_operation_not_available
        ),
        PAYMENT_TIMEOUT(
            reasonCodeText = "PAYMENT_TIMEOUT",
            errorText = R.string.error_reason_code_payment_timeout
        ),
        INVALID_AMOUNT(
            reasonCodeText = "INVALID_AMOUNT",
            errorText = R.string.error_reason_code_invalid_amount
        ),
        /**
         * The reasonCodeText must match the incoming string exactly, spelling included, or the
         * lookup fails.
         */
        TRANSACTION_AQCUIRING_ERROR(
            reasonCodeText = "TRANSACTION_AQCUIRING_ERROR",
            errorText = R.string.error_reason_code_transaction_acquiring_error
        ),
        ORDER_TTL_REACHED(
            reasonCodeText = "ORDER_TTL_REACHED",
            errorText = R.string.error_reason_code_order_ttl_reached
        );

        companion object {
            /**
             * Keys are the reasonCodeText strings, so a lookup of a string that is not one of them
             * returns null. The strings must stay unique, or associateBy keeps only the last entry
             * for a duplicate.
             */
            @VisibleForTesting
            val reasonCodeMap = values().associateBy(ReasonCode::reasonCodeText)
        }
    }
}
