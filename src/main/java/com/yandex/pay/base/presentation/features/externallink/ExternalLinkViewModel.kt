/*
 * Reads the url argument once during construction. If it is present, the state moves from Idle to
 * Url, which the fragment renders by loading the page. If it is absent, the screen navigates back
 * instead.
 */
package com.yandex.pay.base.presentation.features.externallink

import androidx.lifecycle.SavedStateHandle
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import dp.CardInputViewModelContract
import store.StoreConfig
import fp.Router
import hn.ExternalLinkState
import ni.ViewModelSource

internal class ExternalLinkViewModel(
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle,
    router: Router,
) : CardInputViewModelContract<ExternalLinkState, Any>(
    initialState = ExternalLinkState.Idle,
    storeConfig = storeConfig,
    router = router,
) {

    /**
     * Because Factory extends HandleViewModelSource, the fragment hands it a SavedStateHandle,
     * which this class needs in order to find the url.
     */
    interface Factory : ViewModelSource.HandleViewModelSource

    init {
        initViewModel(savedStateHandle)
    }

    private fun initViewModel(savedStateHandle: SavedStateHandle) {
        intent {
            val url = savedStateHandle.get<String>(EXTERNAL_LINK_KEY)

            if (url != null) {
                reduce { ExternalLinkState.Url(url) }
            } else {
                // When no url is stored, the state stays Idle and the screen is closed, so nothing
                // is loaded.
                router.navigateBack()
            }
        }
    }

    companion object {
        /**
         * Callers must put the address into the fragment's arguments under this key, or the screen
         * closes at once.
         */
        const val EXTERNAL_LINK_KEY = "url"
    }
}
