/*
 * Runs a web checkout page and turns its messages into native results and navigation. At
 * construction it generates the checkout URL and stores it, with an extra header, in
 * CheckoutState. initEventChannel emits an EventChannelInit side effect carrying a serialized
 * nativeInitialized message, the output port and the API base URL, then connects the handler to
 * the input port. Incoming JSON events are decoded and dispatched: success and error publish a
 * YPayResult and then finish, while user change and external links navigate. Back presses and
 * unsubscribing also go through the same web message handler.
 */
package com.yandex.pay.presentation.features.checkoutwebview

import android.util.Log
import br.PaymentResultRepository
import com.yandex.pay.Metadata
import com.yandex.pay.OrderId
import com.yandex.pay.YPayResult
import com.yandex.pay.checkout.domain.CheckoutUrlGenerationUseCase
import com.yandex.pay.checkout.models.CheckoutEventDto
import com.yandex.pay.checkout.models.ConnectionMessageDto
import com.yandex.pay.checkout.models.Message
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import com.yandex.pay.core.mvi.components.sendSideEffect
import com.yandex.pay.base.presentation.features.externallink.ExternalLinkViewModel
import androidx.core.os.bundleOf
import dp.CardInputViewModelContract
import com.yandex.pay.base.presentation.features.auth.AuthStartOption
import store.StoreConfig
import fp.Router
import gr.CheckoutSideEffect
import gr.CheckoutState
import jp.PayApiBaseUrlProvider
import kq.Serializer
import ni.ViewModelSource
import pr.FinishHandler
import androidx.webkit.WebMessagePortCompat as WebMessagePort
import ru.ixvaza.app.R
import wo.WebMessageHandler
import kotlin.reflect.typeOf

internal class CheckoutWebViewViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val payApiBaseUrl: PayApiBaseUrlProvider,
    private val checkoutUrlGenerationUseCase: CheckoutUrlGenerationUseCase,
    private val webMessageHandler: WebMessageHandler,
    private val serializer: Serializer,
    private val paymentResultRepository: PaymentResultRepository,
    private val finishPaymentHandler: FinishHandler,
) : CardInputViewModelContract<CheckoutState, CheckoutSideEffect>(
    initialState = CheckoutState.initial,
    storeConfig = storeConfig,
    router = router,
) {

    /**
     * Declares no members of its own and only extends ViewModelSource.DirectViewModelSource.
     */
    interface CheckoutHost : ViewModelSource.DirectViewModelSource

    init {
        initViewModel()
    }

    private fun initViewModel() {
        intent {
            // If URL generation fails, the state keeps its initial value and the exception message
            // is only logged at debug level.
            checkoutUrlGenerationUseCase.execute(Unit)
                .onSuccess { checkoutData ->
                    reduce {
                        state.withCheckoutData(
                            checkoutUrl = checkoutData.url,
                            xPassportHostHeader = checkoutData.additionalHeader,
                        )
                    }
                }.exceptionOrNull()?.let { exception ->
                    Log.d("WebViewViewModel", exception.message.toString())
                }
        }
    }

    override fun onBackPressed() {
        intent {
            // Back is not handled by native navigation here: a goBack Message is serialized and
            // posted to the page through the handler.
            webMessageHandler.postMessage(
                serializer.serialize(Message.goBack, typeOf<Message>())
            )
        }
    }

    private fun decodeEvent(eventJson: String): CheckoutEventDto? {
        return try {
            // The page's JSON must be a ConnectionMessageDto wrapper whose payload is the event.
            // The cast cannot check the generic argument at runtime, hence the suppression.
            @Suppress("UNCHECKED_CAST")
            val connectionMessage = serializer.deserialize(
                eventJson,
                typeOf<ConnectionMessageDto<CheckoutEventDto>>(),
            ) as ConnectionMessageDto<CheckoutEventDto>
            connectionMessage.payload
        } catch (e: Exception) {
            Log.d("WebViewViewModel", e.message.toString())
            null
        }
    }

    private fun handleSuccess(event: CheckoutEventDto.Success) {
        val orderId = OrderId(event.orderId)
        val metadata = event.metadata?.let { Metadata(it) }
        // The result is saved before handle() so that whoever reads the repository on finish finds
        // the outcome already there.
        paymentResultRepository.publish(
            YPayResult.Success(
                orderId = orderId,
                metadata = metadata,
            )
        )
        finishPaymentHandler.handle()
    }

    /**
     * Publishes a Failure with text and no second value before finishing. For example, reason
     * "timeout" with null details gives "reason = timeout, details = empty".
     */
    private fun handleError(event: CheckoutEventDto.Error) {
        paymentResultRepository.publish(
            YPayResult.Failure(
                "reason = ${event.reason}" + ", details = ${event.details ?: "empty"}",
                null,
            )
        )
        finishPaymentHandler.handle()
    }

    private fun handleAbort(event: CheckoutEventDto.Abort) {
        // Only a manual close finishes the flow, and it does so without publishing any result.
        // Every other abort reason is ignored.
        when (event.reason) {
            CheckoutEventDto.Abort.Reason.MANUAL_CLOSE -> finishPaymentHandler.handle()
            else -> {}
        }
    }

    private fun navigateToUserChange() {
        // Opens the auth login screen with SELECT_USER under the "start_options" key.
        router.navigateTo(R.id.ypay_auth_login_destination, bundleOf("start_options" to AuthStartOption.SELECT_USER))
    }

    /**
     * A null string is dropped without decoding. Ready events and anything decodeEvent cannot turn
     * into a known event do nothing.
     */
    fun handleEvent(eventJson: String?) {
        intent {
            eventJson?.let { json ->
                when (val event = decodeEvent(json)) {
                    is CheckoutEventDto.Ready -> {}
                    is CheckoutEventDto.Success -> handleSuccess(event)
                    is CheckoutEventDto.Error -> handleError(event)
                    is CheckoutEventDto.Abort -> handleAbort(event)
                    is CheckoutEventDto.UserChangeClicked -> navigateToUserChange()
                    is CheckoutEventDto.OpenExternalLink -> {
                        // The link URL from the event is handed to the external link screen under
                        // ExternalLinkViewModel.EXTERNAL_LINK_KEY.
                        router.navigateTo(
                            R.id.ypay_external_link_destination,
                            bundleOf(ExternalLinkViewModel.EXTERNAL_LINK_KEY to event.url),
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    fun initEventChannel(
        inputWebMessagePort: WebMessagePort,
        outputWebMessagePort: WebMessagePort,
    ) {
        intent {
            val jsonMessage = serializer.serialize(Message.nativeInitialized, typeOf<Message>())
            val baseUrl = payApiBaseUrl.url
            // The view receives the init message, output port and base URL through this side
            // effect. The input port is connected only after this side effect is sent, within the
            // same intent.
            sendSideEffect(
                CheckoutSideEffect.EventChannelInit(
                    checkoutInitialized = jsonMessage,
                    webMessagePort = outputWebMessagePort,
                    baseUrl = baseUrl,
                )
            )
            webMessageHandler.connect(inputWebMessagePort)
        }
    }

    /**
     * Disconnects the handler from the port given to the last initEventChannel call. A later
     * initEventChannel is needed before events arrive again.
     */
    fun unsubscribeMessages() {
        intent {
            webMessageHandler.disconnect()
        }
    }

    private companion object
}
