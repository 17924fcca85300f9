/*
 * Base fragment that has Dagger inject its members when it attaches.
 */
package fragments

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/** Base of the Compose screens: members are injected on attach. */
abstract class BaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so members are set before the later lifecycle
        // callbacks use them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
}
