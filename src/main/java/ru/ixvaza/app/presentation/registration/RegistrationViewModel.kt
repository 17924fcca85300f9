package ru.ixvaza.app.presentation.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.SingleEventLiveData
import result.LoadResult
import ru.ixvaza.app.data.model.auth.AuthenticationId
import ru.ixvaza.app.data.model.auth.AuthenticationToken
import ru.ixvaza.app.data.model.auth.RegistrationData
import ru.ixvaza.app.data.model.auth.RegistrationUser
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.extensions.Extensions.notifyChanged
import ru.ixvaza.app.presentation.base.BaseViewModel

class RegistrationViewModel(
    private val authorizeRepository: AuthorizeRepository,
) : BaseViewModel() {

    private val _user: MutableLiveData<RegistrationUser> = MutableLiveData(RegistrationUser())
    val user: LiveData<RegistrationUser> = _user

    private val _authId: SingleEventLiveData<LoadResult<AuthenticationId>> = SingleEventLiveData()
    val authIdResult: LiveData<LoadResult<AuthenticationId>> = _authId

    private val _registrationData: SingleEventLiveData<RegistrationData?> = SingleEventLiveData()
    val registrationData: LiveData<RegistrationData?> = _registrationData

    private val _authToken: SingleEventLiveData<LoadResult<AuthenticationToken>> = SingleEventLiveData()
    val authorizationResult: LiveData<LoadResult<AuthenticationToken>> = _authToken


    /**
     * Does nothing when there is no current user; the phone and OTP come from the user held here,
     * only the auth id is passed in.
     */
    fun authorizeWithOtpCode(authId: String) {
        currentUser()?.also { user ->
            launchLoadData(_authToken) {
                authorizeRepository.authorizeWithOtp(
                    phone = user.phone,
                    otpCode = user.otp,
                    authId = authId,
                )
            }
        }
    }


    fun generateOtpCode() {
        currentUser()?.also { user ->
            // Reuse the cached auth id if it was issued for the same phone within the last 30 seconds
            val data = authorizeRepository.getCachedRegistrationData()
            // Example: sendTime 10000 ms before now passes the 30000 ms window and the cached id
            // is posted without a new request; 31000 ms fails and a new id is requested.
            if (data != null && (System.currentTimeMillis() - data.sendTime <= 30000)
                && data.number == currentUser()?.phone
            ) {
                _authId.k(LoadResult.success(AuthenticationId(data.authId)))
                return@also
            }
            launchLoadData(_authId) {
                authorizeRepository.requestAuthId(user.phone)
            }
        }
    }

    fun currentUser() = _user.value

    fun refreshRegistrationData() {
        _registrationData.k(authorizeRepository.getCachedRegistrationData())
    }

    fun setCode(code: String) {
        _user.value?.apply {
            // Non-numeric codes are ignored
            val otpCode = code.toIntOrNull() ?: return
            this.otp = otpCode.toString()
        }
        _user.notifyChanged()
    }

    /**
     * The phone is stored unchanged, with no formatting or check.
     */
    fun setPhone(phone: String) {
        _user.value?.apply {
            this.phone = phone
        }
        _user.notifyChanged()
    }


}
