/*
 * Hands a fragment to dagger-android's AndroidSupportInjection, which finds its injector and fills
 * its @Inject members.
 */
package injection

import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/** Injects a fragment's members through the app's Android injectors. */
object Injector {
    fun inject(fragment: Fragment) {
        AndroidSupportInjection.inject(fragment)
    }
}
