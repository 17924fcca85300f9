/*
 * Exposes the endpoint URL and a signal that reports true after a delay, 3 s when isTables is true
 * and 1 s otherwise. The delay runs inside launchLoadData, and observers receive the result
 * through showDescription.
 */
package ru.ixvaza.app.presentation.productcard.description

import androidx.lifecycle.LiveData
import navigation.SignalLiveData
import kotlinx.coroutines.delay
import app.config.Endpoints
import app.core.result.Result2
import ru.ixvaza.app.presentation.base.BaseViewModel

class DescriptionViewModel(private val endpointRepository: Endpoints) : BaseViewModel() {

    /**
     * The mutable signal stays private and only a read-only LiveData is exposed, so values are
     * posted only from this class.
     */
    private val showDescriptionState = SignalLiveData<Result2<Boolean>>()
    val showDescription: LiveData<Result2<Boolean>> = showDescriptionState

    fun getEndpointUrl() = endpointRepository.provideEndpoint()

    fun initDescriptionShowSequence(isTables: Boolean) {
        showDescriptionState.launchLoadData {
            delay(if (isTables) TABLES_DELAY else PHONE_DELAY)
            true
        }
    }

    companion object {
        const val PHONE_DELAY = 1_000L
        const val TABLES_DELAY = 3_000L
    }
}
