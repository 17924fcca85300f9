/*
 * Supplies metadata for the URL flow from the order details fetched by URL, giving null when those
 * details are absent.
 */
package com.yandex.pay.domain.repositories.metadata

import oj.MetadataRepository
import pj.OrderByUrlDetailsRepository

class MetadataUrlFlowRepository(
    private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository,
) : MetadataRepository {
    override suspend fun getMetadata(): Any? {
        return orderByUrlDetailsRepository.getOrderByUrlDetails()?.metadata
    }
}
