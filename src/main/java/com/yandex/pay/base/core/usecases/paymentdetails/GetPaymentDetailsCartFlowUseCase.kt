/*
 * Assembles the payment details for the cart flow on the io dispatcher. It loads the payment
 * sheet, derives render details from it, then requests cashback using the total amount and UI
 * details taken from those render details, so the steps must run in this order. Along the way it
 * stores required fields, cashback and a cart snapshot in their repositories. Errors are returned
 * as a Failure result instead of being thrown.
 */
package com.yandex.pay.base.core.usecases.paymentdetails

import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.core.models.contacts.Field
import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet
import dj.ReducerState
import dj.RenderDetails
import dk.RequestBoltCashbackUseCase
import dn.map
import gk.GetRenderDetailsUseCase
import il.ContactEvent
import kj.CashbackRepository
import nk.CoroutineUseCase
import pj.RequiredFieldsRepository
import pq.CoroutineDispatchers
import qj.PaymentSheetRepository
import rp.Metrica
import wi.PaymentParams
import wm.CartInfo
import wm.CashbackDetails
import wm.PaymentDetails
import xi.CashbackParams
import xi.Cashback
import xm.CartInfoRepository
import cj.CartDetails
import cj.PaymentDetailsData
import cj.UseCaseResult

internal class GetPaymentDetailsCartFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val paymentSheetRepository: PaymentSheetRepository,
    private val requiredFieldsRepository: RequiredFieldsRepository,
    private val cashbackRepository: CashbackRepository,
    private val getRenderDetailsUseCase: GetRenderDetailsUseCase,
    private val requestBoltCashbackUseCase: RequestBoltCashbackUseCase,
    private val merchantData: MerchantData,
    private val cartInfoRepository: CartInfoRepository,
    private val metrica: Metrica,
) : CoroutineUseCase<PaymentParams?, UseCaseResult<PaymentDetailsData>>(coroutineDispatchers.io) {

    override suspend fun run(params: PaymentParams?): UseCaseResult<PaymentDetailsData> {
        return try {
            val paymentSheet = paymentSheetRepository.get()

            val renderDetails = getRenderDetails(paymentSheet)
            val paymentDetails = renderDetails.toPaymentDetails()
            // A cashback failure yields null here and does not abort the flow, unlike the render
            // step.
            val cashback = getCashbackOrNull(params, paymentSheet, paymentDetails)

            // Save cart data
            cartInfoRepository.update {
                // cashbackDetails stays null when no cashback came back, so the snapshot keeps
                // only the biggest amount when there is one.
                PaymentDetails(
                    merchantData = merchantData.map(),
                    cartInfo = CartInfo(paymentDetails.paymentRequest.getTotalAmount()),
                    uiDetails = paymentDetails.uiDetails,
                    supportedNetworks = paymentDetails.map(),
                    cashbackDetails = cashback?.let { CashbackDetails(biggestAmount = it.biggestAmount) }
                )
            }

            UseCaseResult.Success(
                PaymentDetailsData(
                    paymentDetails = paymentDetails,
                    paymentParams = params,
                    cashback = cashback,
                    merchantData = merchantData
                )
            )
        } catch (throwable: Throwable) {
            // Every exception from the steps above ends up here, including the one raised by
            // getOrThrow in getRenderDetails. Repository updates made before the failure are not
            // rolled back.
            UseCaseResult.Failure(throwable)
        }
    }

    private fun reportRequiredFields(requiredFields: ReducerState) {
        val fields = requiredFields.fields
        // An empty field set reports nothing. For fields {PHONE}, the event carries phone required
        // true and email required false.
        if (fields.isNotEmpty()) {
            metrica.report(
                ContactEvent.ContactsChanged(
                    isPhoneRequired = fields.contains(Field.PHONE),
                    isEmailRequired = fields.contains(Field.EMAIL)
                )
            )
        }
    }

    private suspend fun getRenderDetails(paymentSheet: PaymentSheet): RenderDetails {
        // getOrThrow turns a failed result into an exception, which run catches and returns as a
        // Failure.
        val renderDetails = getRenderDetailsUseCase.run(paymentSheet).getOrThrow()
        reportRequiredFields(renderDetails.requiredFields)
        // The required fields are stored after the metric is reported, on every successful render,
        // even when the set is empty.
        requiredFieldsRepository.update { renderDetails.requiredFields }
        return renderDetails
    }

    private fun RenderDetails.toPaymentDetails(): CartDetails {
        return CartDetails(
            uiDetails = uiDetails,
            paymentRequest = paymentRequest,
        )
    }

    private suspend fun getCashbackOrNull(
        params: PaymentParams?,
        paymentSheet: PaymentSheet,
        paymentDetails: CartDetails
    ): Cashback? {
        // bonusWalletId is null when params is null, and paymentMethodId is always passed as null.
        val cashbackParams = CashbackParams(
            merchantId = paymentSheet.merchant.id,
            bonusWalletId = params?.getBoltWalletId(),
            amount = paymentDetails.paymentRequest.getTotalAmount(),
            uiDetails = paymentDetails.uiDetails,
            paymentMethodId = null,
        )
        val cashback = requestBoltCashbackUseCase.run(cashbackParams).getOrNull()
        // The repository is updated with the result even when it is null.
        cashbackRepository.update { cashback }
        return cashback
    }
}
