/*
 * Turns an order fetched by url into payment details for the caller. run loads the order, stores
 * its required contact fields and reports them, then requests cashback and stores it, writes a
 * cart snapshot, and wraps the result in a Success. Any throwable along the way, including a
 * missing order, is returned as a Failure rather than thrown. The repositories are updated in a
 * fixed order (required fields, then cashback, then cart info), so a later failure leaves the
 * earlier updates in place.
 */
package com.yandex.pay.base.core.usecases.paymentdetails

import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.api.MerchantId
import com.yandex.pay.base.core.models.contacts.Field
import dj.ReducerState
import il.ContactEvent
import kj.CashbackRepository
import nk.UseCase
import pj.OrderByUrlDetailsRepository
import pj.RequiredFieldsRepository
import pq.CoroutineDispatchers
import rp.Metrica
import wi.Params
import xi.CashbackParams
import xi.Cashback
import xm.CartInfoRepository
import bj.OrderByUrlDetails
import cj.PaymentDetailsInput
import cj.PaymentDetails
import cj.PaymentDetailsResult
import dk.RequestBoltCashbackUseCase
import dn.MerchantMapper
import dn.toOrderId
import wm.CartInfo
import wm.CashbackInfo
import wm.OrderInfo

/**
 * Use case that loads the order details by url, requests the cashback for them
 * and returns a [PaymentDetailsResult] wrapping the resulting [cj.PaymentDetails].
 **/
internal class GetPaymentDetailsUrlFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val requiredFieldsRepository: RequiredFieldsRepository,
    private val cashbackRepository: CashbackRepository,
    private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository,
    private val requestBoltCashbackUseCase: RequestBoltCashbackUseCase,
    private val merchantData: MerchantData,
    private val cartInfoRepository: CartInfoRepository,
    private val metrica: Metrica,
) : UseCase<Params, PaymentDetailsResult>(
    dispatcher = coroutineDispatchers.dispatcher,
) {

    companion object

    override suspend fun run(params: Params): PaymentDetailsResult = try {
        val orderDetails = getOrderDetails()
        // check throws IllegalStateException, which the catch below turns into a Failure. It also
        // smart-casts orderDetails to non-null for the following lines.
        check(orderDetails != null) { "Got null instead of OrderByUrlDetails" }

        val details = orderDetails.toPaymentDetails()
        val merchantId = merchantData.id

        // A null cashback is allowed here. The cart then stores null cashback info, and
        // PaymentDetails carries null.
        val cashback = getCashbackOrNull(params, merchantId, details)

        cartInfoRepository.update {
            CartInfo(
                merchant = MerchantMapper.map(merchantData),
                cartItems = OrderInfo(details.cart.items),
                order = details.order,
                orderId = details.toOrderId(),
                cashback = cashback?.let { CashbackInfo(cashback = cashback.amount) },
            )
        }

        PaymentDetailsResult.Success(
            PaymentDetails(
                input = details,
                params = params,
                cashback = cashback,
                merchantData = merchantData,
            )
        )
    } catch (throwable: Throwable) {
        PaymentDetailsResult.Failure(
            throwable = throwable
        )
    }

    private suspend fun getOrderDetails(): OrderByUrlDetails? {
        // Required fields are reported and stored only when the repository returns details. A null
        // result skips both, and run then fails at the check.
        return orderByUrlDetailsRepository.getOrderByUrlDetails()?.also { details ->
            reportRequiredFields(details.requiredFields)
            requiredFieldsRepository.update { details.requiredFields }
        }
    }

    private suspend fun getCashbackOrNull(
        params: Params?,
        merchantId: MerchantId,
        details: PaymentDetailsInput
    ): Cashback? {
        // Whatever getOrNull yields, including null, is written to cashbackRepository. The update
        // lambda ignores the previous value. orderId is null when params is null.
        return requestBoltCashbackUseCase.invoke(
            CashbackParams(
                merchantId = merchantId,
                orderId = params?.orderId,
                items = details.cart.items,
                order = details.order,
                null,
            )
        ).getOrNull().also { cashback -> cashbackRepository.update { cashback } }
    }

    /**
     * Keeps only order and cart, because the required fields were already consumed in
     * getOrderDetails.
     */
    private fun OrderByUrlDetails.toPaymentDetails(): PaymentDetailsInput {
        return PaymentDetailsInput(
            order = order,
            cart = cart,
        )
    }

    private fun reportRequiredFields(requiredFields: ReducerState) {
        val fields = requiredFields.fields
        // An empty field set sends no event. For example, fields containing only EMAIL report
        // isPhoneRequired false and isEmailRequired true.
        if (fields.isNotEmpty()) {
            metrica.report(
                ContactEvent.Fields(
                    isPhoneRequired = fields.contains(Field.PHONE),
                    isEmailRequired = fields.contains(Field.EMAIL)
                )
            )
        }
    }
}
