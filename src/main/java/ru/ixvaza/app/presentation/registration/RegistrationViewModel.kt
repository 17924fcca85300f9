/*
 * Drives phone-and-code sign-in. The phone and the typed code live on one RegistrationUser inside
 * LiveData. generateOtpCode gets an auth id for that phone, and authorizeWithOtpCode logs in with
 * the phone, the code and an auth id. The auth id, the token and the repository's cached request
 * each go out on their own observable stream. setPhone must precede generateOtpCode, and setCode
 * must precede authorizeWithOtpCode, because both read whatever the current user holds.
 */
package ru.ixvaza.app.presentation.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.result.Result2
import navigation.SignalLiveData
import ru.ixvaza.app.data.model.auth.AuthenticationId
import ru.ixvaza.app.data.model.auth.AuthenticationToken
import ru.ixvaza.app.data.model.auth.RegistrationData
import ru.ixvaza.app.data.model.auth.RegistrationUser
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class RegistrationViewModel(
    private val authorizeRepository: AuthorizeRepository,
) : BaseViewModel() {

    private val _user: MutableLiveData<RegistrationUser> = MutableLiveData(RegistrationUser())
    val user: LiveData<RegistrationUser> = _user

    private val _authId: SignalLiveData<Result2<AuthenticationId>> = SignalLiveData()
    val authIdResult: LiveData<Result2<AuthenticationId>> = _authId

    private val _registrationData: SignalLiveData<RegistrationData?> = SignalLiveData()
    val registrationData: LiveData<RegistrationData?> = _registrationData

    private val _authToken: SignalLiveData<Result2<AuthenticationToken>> = SignalLiveData()
    val authorizationResult: LiveData<Result2<AuthenticationToken>> = _authToken


    fun authorizeWithOtpCode(authId: String) {
        // Nothing is sent if no user is held; the code used is whatever setCode last accepted.
        currentUser()?.also { user ->
            _authToken.launchLoadData {
                authorizeRepository.loginViaOTP(
                    phoneNumber = user.phone,
                    code = user.otp,
                    authId = authId,
                )
            }
        }
    }


    fun generateOtpCode() {
        currentUser()?.also { user ->
            // Reuse the cached auth id if it was issued for the same phone within the last 30 seconds
            val data = authorizeRepository.otpPhoneRequest()
            // For example, a request sent 20000 ms ago to the same number reuses data.authId
            // without calling sendOTP. One sent 31000 ms ago, or to a different number, falls
            // through to sendOTP. Exactly 30000 ms still counts as fresh.
            if (data != null && (System.currentTimeMillis() - data.sendTime <= 30000)
                && data.number == currentUser()?.phone
            ) {
                _authId.value = Result2.success(AuthenticationId(data.authId))
                return@also
            }
            _authId.launchLoadData {
                authorizeRepository.sendOTP(user.phone)
            }
        }
    }

    fun currentUser() = _user.value

    /** A sign-in made elsewhere (the discount coupon's code) ends this one: its phone step starts over with no user. */
    fun navigateBackToPhone() {
        _user.value = RegistrationUser()
    }

    fun refreshRegistrationData() {
        _registrationData.value = (authorizeRepository.otpPhoneRequest())
    }

    fun setCode(code: String) {
        _user.value?.apply {
            // Non-numeric codes are ignored
            code.toIntOrNull() ?: return
            this.otp = code
        }
        // The user is changed in place, so reassigning the same object is what lets observers of
        // user see the change.
        _user.value = _user.value
    }

    fun setPhone(phone: String) {
        _user.value?.apply {
            this.phone = phone
        }
        // This is the same self-assignment as in setCode; the phone itself is stored without any
        // check.
        _user.value = _user.value
    }


}
