/*
 * Loads order details for the payment URL and caches them. A cached value is returned directly;
 * otherwise the backend use case runs with the flow's payment URL and its result is stored.
 */
package com.yandex.pay.domain.repositories.order

import ar.OrderByUrlDetailsCache
import bj.OrderByUrlDetails
import bj.OrderByUrlParams
import com.yandex.pay.base.network.usecases.order.BackendGetOrderByUrlUseCase
import ds.PaymentUrlFlowDataProvider

internal class OrderByUrlDetailsRepository(
    private val orderByUrlDetailsCache: OrderByUrlDetailsCache,
    private val getOrderByUrlUseCase: BackendGetOrderByUrlUseCase,
    private val paymentUrlFlowData: PaymentUrlFlowDataProvider,
) : pj.OrderByUrlDetailsRepository {

    override suspend fun getOrderByUrlDetails(): OrderByUrlDetails? {
        val cache = orderByUrlDetailsCache.get()
        if (cache != null) return cache

        val param = OrderByUrlParams(url = paymentUrlFlowData.get().paymentUrl)
        val orderByUrlDetailsResult = getOrderByUrlUseCase
            .execute(param)
            .getOrNull()

        // Failures become null through getOrNull and are stored too, and only a non-null cached
        // value skips the request.
        orderByUrlDetailsCache.set(orderByUrlDetailsResult)
        return orderByUrlDetailsResult
    }
}
