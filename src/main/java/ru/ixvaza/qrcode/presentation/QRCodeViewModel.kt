/*
 * Drives the QR code screen: onAction routes UI actions to a code fetch, a sensor position update
 * or navigation to gift loading. The fetch asks the interactor whether fetching is allowed, loads
 * the code and publishes loading, code, authorization and error state through reduce, sending
 * messages as effects.
 */
package ru.ixvaza.qrcode.presentation

import androidx.lifecycle.viewModelScope
import contract.QRCodeAction
import contract.QRCodeEffect
import contract.QRCodeState
import domain.QRCodeInteractor
import errors.ErrorMapper
import kotlinx.coroutines.launch
import mapper.CodeMapper
import navigation.GiftSelection
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.graphql.AuthorizeRepository

class QRCodeViewModel(
    private val interactor: QRCodeInteractor,
    private val authorizeRepository: AuthorizeRepository,
) : ComposeViewModel<QRCodeState, QRCodeEffect>(initial = QRCodeState()) {

    private fun changeSensorPosition(x: Float, y: Float) {
        viewModelScope.launch {
            reduce { copy(sensorX = x, sensorY = y) }
        }
    }

    private fun fetchData() {
        // Once a code is held, further Fetch actions do nothing, so the code is loaded at most
        // once per successful fetch.
        if (state.code != null) return
        viewModelScope.launch {
            val canFetch = interactor.shouldFetch()
            reduce { copy(canFetch = canFetch) }
            if (!canFetch) return@launch
            // The old error and code are cleared before the request, so the UI shows only the
            // loading state.
            reduce { copy(isLoading = true, error = null, code = null) }
            runCatching {
                // An empty code triggers a session refresh and a second fetch
                interactor.fetchCode().takeIf { it.isNotEmpty() } ?: run {
                    authorizeRepository.refreshSession()
                    interactor.fetchCode()
                }
            }.onSuccess { code ->
                reduce { copy(isLoading = false) }
                // Mapping and the authorization check can throw after loading ended; they are
                // caught here so a bad code yields a generic message and a mapped error.
                try {
                    reduce {
                        copy(
                            code = CodeMapper.map(code = code),
                            isAuthorized = interactor.isAuthorized(),
                        )
                    }
                } catch (exception: Exception) {
                    effects.send(QRCodeEffect.Message())
                    reduce { copy(error = ErrorMapper.map(throwable = Throwable(exception))) }
                }
            }.onFailure { throwable ->

                reduce { copy(isLoading = false) }

                // The message effect is sent only when the failure has text, but the error state
                // is set either way.
                throwable.message?.let { effects.send(QRCodeEffect.Message(text = it)) }

                reduce { copy(error = ErrorMapper.map(throwable = throwable)) }
            }
        }
    }

    private fun showLoading() {
        navigate(result = GiftSelection.Loading(code = interactor.code()))
    }

    override fun onAction(action: QRCodeAction) {
        when (action) {
            QRCodeAction.Fetch -> fetchData()
            is QRCodeAction.SensorChanged -> changeSensorPosition(action.x, action.y)
            QRCodeAction.Scanned -> showLoading()
        }
    }
}
