package com.yandex.pay.base.architecture.dagger

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The SDK's screens keep their DI component in their view model store: one component per store, kept when
 * the screen is made again over the same store (rotation), a new one for a new store.
 */
class ScopedComponentTest {

    private fun owner(store: ViewModelStore) = object : ViewModelStoreOwner {
        override val viewModelStore = store
    }

    @Test
    fun componentIsBuiltOncePerViewModelStore() {
        var built = 0
        val store = ViewModelStore()
        val first = ScopedComponentDelegate(owner(store)) { built++; Any() }
        assertFalse(first.isInitialized)
        val component = first.value
        assertTrue(first.isInitialized)
        assertSame(component, first.value)

        val recreated = ScopedComponentDelegate(owner(store)) { built++; Any() }
        assertSame(component, recreated.value)
        assertEquals(1, built)

        assertNotSame(component, ScopedComponentDelegate(owner(ViewModelStore())) { Any() }.value)
    }
}
