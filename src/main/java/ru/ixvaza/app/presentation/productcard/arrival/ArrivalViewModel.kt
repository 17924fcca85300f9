/*
 * Holds the user's stored contacts and saves the chosen notification channels for an article.
 * submitArrival picks a branch by whether an e-mail is known. Saves run through launchLoadData
 * into _result, which the fragment observes for loading, error and success. Submitting with no
 * channel checked only emits successEvent.
 */
package ru.ixvaza.app.presentation.productcard.arrival

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.navigation3.WebsiteUrlProvider
import navigation.SignalLiveData
import app.presentation.arrival.ArrivalStateFactory
import app.core.result.Result2
import ru.ixvaza.app.domain.repository.ArrivalRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class ArrivalViewModel(
    private val arrivalRepository: ArrivalRepository,
    private val deepLinkManager: DeepLinkManager,
    private val webViewLinkManager: WebsiteUrlProvider,
    private val destinations: ArrivalStateFactory,
) : BaseViewModel() {

    /**
     * Seeded from the stored phone, falling back to "" when null, so observers never
     * receive null.
     */
    private val _phone = MutableLiveData<String>(arrivalRepository.userPhone ?: "")
    val phone: LiveData<String> = _phone

    /**
     * Uses the same empty-string fallback as the phone, so the inferred type is non-null String.
     */
    private val _email = MutableLiveData(arrivalRepository.userEmail ?: "")
    val email: LiveData<String> = _email

    private val _result = MutableLiveData<Result2<Unit>>()
    val result: LiveData<Result2<Unit>> = _result

    private val _successEvent = SignalLiveData<Unit>()
    val successEvent: LiveData<Unit> = _successEvent

    private fun handleEmailAvailableCase(
        article: String,
        phoneChecked: Boolean,
        emailChecked: Boolean
    ) {
        // Example: phoneChecked true and emailChecked false saves with bySms true and byEmail
        // false.
        when {
            // Nothing selected: only confirm the choice to the user
            !phoneChecked && !emailChecked -> _successEvent.value = Unit
            else -> _result.launchLoadData {
                arrivalRepository.saveArrivalMethod(
                    article,
                    bySms = phoneChecked,
                    byEmail = emailChecked
                )
            }
        }
    }

    /**
     * The switch states are ignored here: SMS is always on and e-mail always off.
     */
    private fun handleEmailNotAvailableCase(article: String) {
        _result.launchLoadData { arrivalRepository.saveArrivalMethod(article, true, false) }
    }

    fun openPersonalData() {
        // The personal-data link is handed to the deep-link manager before navigating to the
        // default state.
        deepLinkManager.applyLink(webViewLinkManager.getPersonalDataUrl())
        navigate(destinations.defaultState())
    }

    /**
     * A null value gives null != false, which is true, so a missing e-mail takes the same branch
     * as an empty one.
     */
    fun submitArrival(article: String, phoneChecked: Boolean, emailChecked: Boolean) =
        when {
            // Without a known e-mail only the phone notification is saved
            _email.value?.isEmpty() != false ->
                handleEmailNotAvailableCase(article)
            else -> handleEmailAvailableCase(article, phoneChecked, emailChecked)
        }
}
