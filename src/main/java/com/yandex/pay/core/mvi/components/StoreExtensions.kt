/*
 * Helpers that connect a store to lifecycle owners and coroutine scopes. intent wraps the receiver
 * passed by store.intent in a StoreScope, so the caller's block can call reduce and
 * postSideEffect, which act through that scope's intentContext. observe feeds state and effects to
 * UI callbacks. The factories build a YPayStore on a given scope or the ViewModel's scope.
 */
package com.yandex.pay.core.mvi.components

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import store.ReducerScope
import store.Store
import store.StoreConfig
import store.StoreHolder
import store.StoreScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun <STATE, SIDE_EFFECT> StoreHolder<STATE, SIDE_EFFECT>.intent(
    intent: suspend StoreScope<STATE, SIDE_EFFECT>.() -> Unit
) {
    // The caller's block runs inside a StoreScope built around the receiver that store.intent
    // supplies.
    store.intent { intent(StoreScope(this)) }
}

// Collects state and side effects only while the owner is at least in the given lifecycle state.
internal fun <STATE, SIDE_EFFECT> StoreHolder<STATE, SIDE_EFFECT>.observe(
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    render: ((STATE) -> Unit)? = null,
    sideEffect: ((SIDE_EFFECT) -> Unit)? = null
) {
    lifecycleOwner.lifecycleScope.launch {
        // Both collectors are child coroutines: they are cancelled when the owner drops below
        // lifecycleState and relaunched when it returns; a null callback skips collecting that
        // flow.
        lifecycleOwner.lifecycle.repeatOnLifecycle(lifecycleState) {
            if (render != null) launch { store.state.collect { render(it) } }
            if (sideEffect != null) launch { store.effects.collect { sideEffect(it) } }
        }
    }
}

// Replaces the current state with the one built by the reducer.
internal suspend fun <STATE, SIDE_EFFECT> StoreScope<STATE, SIDE_EFFECT>.reduce(
    reducer: ReducerScope<STATE>.() -> STATE
) {
    // The reducer receives the current state through ReducerScope, and its return value is handed
    // to intentContext.reduce.
    intentContext.reduce { state -> ReducerScope(state).reducer() }
}

/**
 * Alias that forwards straight to postSideEffect.
 */
internal suspend fun <STATE, SIDE_EFFECT> StoreScope<STATE, SIDE_EFFECT>.sendSideEffect(sideEffect: SIDE_EFFECT) =
    postSideEffect(sideEffect)

internal suspend fun <STATE, SIDE_EFFECT> StoreScope<STATE, SIDE_EFFECT>.postSideEffect(sideEffect: SIDE_EFFECT) {
    intentContext.sideEffect(sideEffect)
}

/**
 * The store's coroutines run in viewModelScope, so they are cancelled when the ViewModel is
 * cleared.
 */
internal fun <STATE, SIDE_EFFECT> ViewModel.createStoreForViewModel(
    initialState: STATE,
    config: StoreConfig
): Store<STATE, SIDE_EFFECT> =
    createStore(initialState,  viewModelScope, config)

internal fun <STATE, SIDE_EFFECT> createStore(
    initialState: STATE,
    coroutineScope: CoroutineScope,
    config: StoreConfig
): Store<STATE, SIDE_EFFECT> =
    YPayStore(initialState, coroutineScope, config)
