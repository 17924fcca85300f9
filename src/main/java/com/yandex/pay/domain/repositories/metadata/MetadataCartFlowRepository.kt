/*
 * Supplies metadata for the cart flow by reading the metadata field of the payment sheet from the
 * repository.
 */
package com.yandex.pay.domain.repositories.metadata

import oj.MetadataRepository
import qj.PaymentSheetRepository

class MetadataCartFlowRepository(
    private val paymentSheetRepository: PaymentSheetRepository,
) : MetadataRepository {
    override suspend fun getMetadata(): Any? {
        return paymentSheetRepository.getPaymentSheet().metadata
    }
}
