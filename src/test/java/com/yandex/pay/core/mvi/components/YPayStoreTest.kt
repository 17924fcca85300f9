/*
 * Checks that one intent on a store both reduces its state and delivers a side effect. The holder
 * makes a store with initial state 0 on a scope running on Dispatchers.Default. The intent adds 2
 * and posts a string. The test awaits the first effect, then reads the state.
 */
package com.yandex.pay.core.mvi.components

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import store.Store
import store.StoreConfig
import store.StoreHolder

class YPayStoreTest {

    @Test
    fun intentReducesStateThenDeliversItsSideEffect() = runBlocking {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val holder = object : StoreHolder<Int, String> {
            override val store: Store<Int, String> = createStore(0, scope, StoreConfig(Dispatchers.Default, scope))
        }
        holder.intent {
            reduce { state + 2 }
            postSideEffect("paid? no")
        }
        // Waits at most 5 s for the effect, and reads the state only after the effect has arrived.
        assertEquals("paid? no", withTimeout(5_000) { holder.store.effects.first() })
        assertEquals(2, holder.store.state.value)
        // Cancels the scope so the store's coroutines end with the test.
        scope.cancel()
    }
}
