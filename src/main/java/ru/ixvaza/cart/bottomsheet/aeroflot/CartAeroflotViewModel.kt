/*
 * Connects the Aeroflot bonus-card bottom sheet to the cart repository, preference storage and
 * cached web views by turning each user action into a coroutine that updates the screen state or
 * sends an effect. setArgs must run first: it writes the sheet type and restrictions into state,
 * then load uses that type to pick the cached view and fills in the saved card number. Every
 * coroutine uses one shared exception handler, which writes a mapped error into state.
 * handleRemoveClicked is the exception: it catches its own failures and only logs them.
 */
package ru.ixvaza.cart.bottomsheet.aeroflot

import androidx.lifecycle.viewModelScope
import cartaeroflot.CartAeroflotAction
import cartaeroflot.CartAeroflotState
import cartaeroflot.CartAeroflotEffect
import errors.ErrorMapper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import network.InternetStatus
import ru.ixvaza.cart.bottomsheet.aeroflot.mvi.ResultType
import ru.ixvaza.cart.model.RelatedItemPair
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions
import ru.ixvaza.storage.PreferencesStorage
import cartcommon.WebViewCacheHolder

/**
 * VM слоя aeroflot
 */
class CartAeroflotViewModel(
    private val repository: CartRepository,
    private val webViewCacheHolder: WebViewCacheHolder,
    private val internetStatus: InternetStatus,
    private val preferencesStorage: PreferencesStorage,
) : ComposeViewModel<CartAeroflotState>(
    initialState = CartAeroflotState(),
) {

    /**
     * Shared by every launch below so that an uncaught exception becomes an errorState instead of
     * crashing the scope.
     */
    private val exceptionHandler = CoroutineErrorHandler()

    /**
     * Close calls navigateUp directly. Every other action starts its own coroutine in the handler
     * it calls.
     */
    fun onAction(action: CartAeroflotAction) {
        when (action) {
            is CartAeroflotAction.NumberChanged -> handleNumberChanged(action.number)
            is CartAeroflotAction.OkClicked -> handleOkClicked()
            is CartAeroflotAction.RemoveClicked -> handleRemoveClicked()
            is CartAeroflotAction.CancelCard -> handleCancelCard()
            is CartAeroflotAction.RetryClicked -> handleRetryClicked()
            is CartAeroflotAction.Close -> navigateUp()
        }
    }

    /**
     * Установить аргументы для VM
     */
    fun setArgs(
        type: Int,
        isLoading: Boolean,
        restrictions: CartAeroflotRestrictions?,
        relatedItemsMap: List<RelatedItemPair>,
    ) {
        // errorState is cleared here so that a sheet opened again does not show an earlier error.
        viewModelScope.launch(exceptionHandler) {
            reduce {
                stateValue.copy(
                    type = type,
                    isLoading = isLoading,
                    errorState = null,
                    restrictions = restrictions,
                    relatedItems = relatedItemsMap,
                )
            }
        }
        // load reads type from state, so it is called after the launch that writes the arguments.
        load()
    }

    private fun handleCancelCard() {
        viewModelScope.launch(exceptionHandler) {
            // Clearing the stored number means the next load shows an empty field with
            // isNumberValid null.
            preferencesStorage.aeroflotBonusNumber = ""
            navigateUp()
        }
    }

    private fun load() {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                // Inside this lambda, copy and type resolve against the lambda's receiver, because
                // load has no type of its own.
                copy(
                    view = webViewCacheHolder.getCache(type).getView(),
                    offlineAvailable = hasOfflineView(),
                    number = preferencesStorage.aeroflotBonusNumber,
                    isNumberValid = if (preferencesStorage.aeroflotBonusNumber.isNotEmpty()) true else null
                )
            }
            // isSaving is reset only after 500 ms, so any saving indicator stays visible at least
            // that long after loading.
            delay(500)
            reduce {
                copy(isSaving = false)
            }
        }
    }

    private fun handleNumberChanged(input: String) {
        viewModelScope.launch(exceptionHandler) {
            // Input longer than 25 characters is dropped. A 26-character paste leaves the previous
            // number in state unchanged.
            if (input.length <= 25) {
                reduce {
                    stateValue.copy(
                        number = input,
                        isNumberValid = null,
                        errorState = null
                    )
                }
            }
        }
    }

    /**
     * Обработка клика на OK
     */
    private fun handleOkClicked() {
        viewModelScope.launch(exceptionHandler) {
            // If this check throws, the state update below is skipped and the shared handler sets
            // errorState instead.
            val isValid = repository.checkAeroflotParticipantNumber(stateValue.number)
            if (isValid) {
                preferencesStorage.aeroflotBonusNumber = stateValue.number
                // Dismiss is sent before isNumberValid is written, so for a valid number the sheet
                // may already be closing when state changes.
                mutableEffects.send(CartAeroflotEffect.Dismiss)
            }
            reduce {
                stateValue.copy(
                    isNumberValid = isValid,
                    errorState = null
                )
            }
        }
    }

    /**
     * Обработка клика на удаление товаров
     */
    private fun handleRemoveClicked() {
        viewModelScope.launch(exceptionHandler) {
            runCatching {
                val itemIds = stateValue.restrictions?.products?.map { it.id }
                // When restrictions or their products are null, nothing is deleted, removed stays
                // false, and onSuccess sends GO_TO_CHECKOUT.
                if (itemIds != null) {
                    reduce {
                        stateValue.copy(removed = true)
                    }
                    // With no related items, every restricted product id is deleted. Otherwise
                    // only related items are deleted, matched by id prefix: product "12" matches a
                    // related id such as "12:7".
                    if (stateValue.relatedItems.isNullOrEmpty()) {
                        repository.deleteItems(itemIds)
                    } else {
                        itemIds.forEach { cartItemId ->
                            stateValue.relatedItems?.forEach { relatedItemData ->
                                if (relatedItemData.relatedItemId.startsWith(cartItemId)) {
                                    repository.deleteRelatedItem(
                                        parentCartId = relatedItemData.parentId,
                                        cartItemId = relatedItemData.relatedItemId,
                                    )
                                }
                            }
                        }
                    }
                }
            }.onSuccess {
                // removed was set before deleting, so reaching this point with it true means
                // deletions ran without throwing.
                if (stateValue.removed) {
                    mutableEffects.send(CartAeroflotEffect.ShowResult(ResultType.RESTART_AEROFLOT))
                } else {
                    mutableEffects.send(CartAeroflotEffect.ShowResult(ResultType.GO_TO_CHECKOUT))
                }
                reduce { stateValue.copy(errorState = null, removed = false) }
            }.onFailure {
                Logger.logError(it)
                // Failures are only logged and removed is reset. errorState is left unchanged
                // because runCatching keeps the exception away from exceptionHandler.
                reduce { stateValue.copy(removed = false) }
            }
        }
    }

    /**
     * Обработка клика - обновить
     */
    private fun handleRetryClicked() {
        viewModelScope.launch(exceptionHandler) {
            // Re-reads the cached view and recomputes offlineAvailable, for example after
            // connectivity returns.
            reduce {
                stateValue.copy(
                    view = webViewCacheHolder.getCache(stateValue.type).getView(),
                    offlineAvailable = hasOfflineView()
                )
            }
        }
    }

    /**
     * Возвращает true, если данные закэшированы или есть интернет, false – иначе
     */
    private fun hasOfflineView(): Boolean {
        // The cacheSize check runs first, so when the holder is empty getCache is not called.
        val isCached = webViewCacheHolder.cacheSize() > 0 &&
            webViewCacheHolder.getCache(stateValue.type).isCached()
        val isOnline = internetStatus.isOnline
        // Offline with an empty cache gives false. Online gives true even when nothing is cached.
        return isCached || isOnline
    }

    /**
     * Обработчик ошибок корутин: выводит ошибку в состояние экрана
     */
    inner class CoroutineErrorHandler : AbstractCoroutineContextElement(
        key = CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // A fresh coroutine is launched without the handler because the failed one can no
            // longer update state.
            viewModelScope.launch {
                exception.printStackTrace()

                // isSaving is forced to false so that a failure during load does not leave saving
                // stuck on.
                val errorState = ErrorMapper.toErrorState(exception)
                reduce {
                    copy(
                        offlineAvailable = hasOfflineView(),
                        isSaving = false,
                        errorState = errorState
                    )
                }
            }
        }
    }
}
