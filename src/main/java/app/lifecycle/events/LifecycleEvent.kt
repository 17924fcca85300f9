/*
 * Closed set of fragment lifecycle signals passed to `FragmentEventListener.onEvent`, where
 * listeners pick out the subtypes they need with `when`. Moments that carry no arguments are
 * singleton objects. Events that carry arguments are data classes, so two events with equal fields
 * compare equal. The permissions result is the exception and defines its own equality.
 */
package app.lifecycle.events

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

sealed class LifecycleEvent {
    object OnPause : LifecycleEvent()

    data class BeforeOnCreate(val savedInstanceState: Bundle?) : LifecycleEvent()
    data class OnCreate(val savedInstanceState: Bundle?) : LifecycleEvent()
    data class OnViewCreated(val view: View, val savedInstanceState: Bundle?) : LifecycleEvent()
    data class OnActivityCreated(val savedInstanceState: Bundle?) : LifecycleEvent()
    data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : LifecycleEvent()
    /**
     * This is a plain class with hand-written `equals`, `hashCode` and `toString` because a data
     * class would compare its arrays by identity; here arrays compare by content.
     */
    class OnRequestPermissionsResult(
        val requestCode: Int,
        val permissions: Array<out String>,
        val grantResults: IntArray,
    ) : LifecycleEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing runtime classes rather than using `is` keeps `equals` symmetric.
            if (other?.javaClass != javaClass) return false

            other as OnRequestPermissionsResult

            if (requestCode != other.requestCode) return false
            if (!permissions.contentEquals(other.permissions)) return false
            if (!grantResults.contentEquals(other.grantResults)) return false

            return true
        }

        /**
         * Mixes the fields with the multiply-by-31 pattern over content hashes, so two events that
         * are equal by content also hash the same.
         */
        override fun hashCode(): Int {
            var result = requestCode
            result = 31 * result + permissions.contentHashCode()
            result = 31 * result + grantResults.contentHashCode()
            return result
        }

        override fun toString(): String {
            return "OnRequestPermissionsResult(requestCode=$requestCode, permissions=${permissions.contentToString()}, grantResults=${grantResults.contentToString()})"
        }
    }

    data class OnSaveInstanceState(val outState: Bundle) : LifecycleEvent()
    object OnResume : LifecycleEvent()
    data class OnStop(val fragment: Fragment) : LifecycleEvent()
    data class OnDestroyView(val fragment: Fragment) : LifecycleEvent()
    object OnDestroy : LifecycleEvent()
}
