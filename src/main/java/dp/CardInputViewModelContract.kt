/*
 * The store is created once, from the initial state and config, when the view model is built.
 * Subclasses can override onBackPressed to act before going back or instead of it.
 */
package dp

import androidx.lifecycle.ViewModel
import com.yandex.pay.core.mvi.components.createStoreForViewModel
import fp.Router
import store.Store
import store.StoreConfig
import store.StoreHolder

/**
 * Base of the payment SDK's view models: holds the screen's store (state and side effects) and the
 * router; back goes one screen back.
 */
internal abstract class CardInputViewModelContract<S, E>(
    initialState: S,
    storeConfig: StoreConfig,
    protected val router: Router,
) : ViewModel(), StoreHolder<S, E> {

    override val store: Store<S, E> = createStoreForViewModel(initialState, storeConfig)

    open fun onBackPressed() {
        router.navigateBack()
    }
}
