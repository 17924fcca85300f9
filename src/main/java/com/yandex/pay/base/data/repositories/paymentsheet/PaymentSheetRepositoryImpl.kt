/*
 * Returns the cached payment sheet, or on a miss builds one from the current payment data and
 * caches it.
 */
package com.yandex.pay.base.data.repositories.paymentsheet

import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet
import ds.PaymentData
import dl.PaymentSheetMemoryCache
import ok.CreatePaymentSheetUseCase
import qj.PaymentSheetRepository

internal class PaymentSheetRepositoryImpl(
    private val paymentData: PaymentData,
    private val createPaymentSheetUseCase: CreatePaymentSheetUseCase,
    private val paymentSheetMemoryCache: PaymentSheetMemoryCache,
) : PaymentSheetRepository {

    override suspend fun getPaymentSheet(): PaymentSheet {
        return paymentSheetMemoryCache.get() ?: run {
            val newPaymentSheet = createPaymentSheetUseCase.execute(
                paymentData.get()
            )
            // After this store, later calls return the cached sheet, so changes to paymentData are
            // no longer read.
            paymentSheetMemoryCache.set(newPaymentSheet)
            newPaymentSheet
        }
    }
}
