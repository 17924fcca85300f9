/*
 * Keeps at most one runnable of each delegated property pending on the given handler.
 */
package delegates

import android.os.Handler
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate for a pending Runnable: assigning one removes the previous one from the handler and
 * posts the new one; assigning null only removes it.
 */
object PhoneValidator {
    fun create(handler: Handler): ReadWriteProperty<Any?, Runnable?> =
        object : ReadWriteProperty<Any?, Runnable?> {
            private var runnable: Runnable? = null

            override fun getValue(thisRef: Any?, property: KProperty<*>): Runnable? = runnable

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: Runnable?) {
                // Removing before storing means a runnable assigned twice in a row is pending only
                // once; an earlier runnable that has not run yet is dropped.
                runnable?.let(handler::removeCallbacks)
                runnable = value
                // The runnable is posted with no delay, and the getter still returns it after it
                // has run.
                value?.let(handler::post)
            }
        }
}
