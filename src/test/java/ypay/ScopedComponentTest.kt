package com.yandex.pay.base.architecture.dagger

import androidx.activity.ComponentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The SDK's screens keep their DI component in the view model store: one component per screen, kept on rotation. */
@RunWith(RobolectricTestRunner::class)
class ScopedComponentTest {

    @Test
    fun componentIsBuiltOnceAndOutlivesRecreation() {
        var built = 0
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val first = ScopedComponentDelegate(controller.get()) { built++; Any() }
        assertFalse(first.isInitialized)
        val component = first.value
        assertTrue(first.isInitialized)
        assertSame(component, first.value)

        controller.recreate()
        val second = ScopedComponentDelegate(controller.get()) { built++; Any() }
        assertSame(component, second.value)
        assertTrue(built == 1)
    }
}
