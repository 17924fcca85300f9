/*
 * Loads the user's QR code for the QR screen and exposes the outcome as LiveData. loadQr checks
 * authorization first: an authorized user gets a load into qrResult, and any other user gets a
 * noAuth event. refresh is the non-forced form of loadQr.
 */
package ru.ixvaza.app.presentation.qrcode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.navigation2.QrCodeNavigation
import app.core.result.Result2
import ru.ixvaza.app.data.model.auth.UserQrCode
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class QRCodeViewModel(
    private val authorizeRepository: AuthorizeRepository,
    private val qrCodeDestinations: QrCodeNavigation,
) : BaseViewModel() {

    companion object

    private val mutableQrResult = MutableLiveData<Result2<UserQrCode>>()
    val qrResult: LiveData<Result2<UserQrCode>> = mutableQrResult

    private val mutableNoAuth = MutableLiveData<Unit>()
    val noAuth: LiveData<Unit> = mutableNoAuth

    private val mutableBlurVisible = MutableLiveData<Boolean>()
    val blurVisible: LiveData<Boolean> = mutableBlurVisible

    fun loadQr(force: Boolean) {
        if (authorizeRepository.isAuthorized()) {
            mutableQrResult.launchLoadData {
                val qr = authorizeRepository.getUserQrCode()
                // The force flag is stored in isUpdated so the fragment can tell update-button
                // loads from refreshes.
                qr.copy(isUpdated = force)
            }
        } else {
            // A new value is set on every unauthorized call, so observers are notified each time,
            // even when the value is repeated.
            mutableNoAuth.value = Unit
        }
    }

    fun refresh() {
        loadQr(force = false)
    }

    fun navigateToAuth() {
        navigate(qrCodeDestinations.registrationAction)
    }
}
