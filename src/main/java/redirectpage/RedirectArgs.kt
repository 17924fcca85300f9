/*
 * Reads the redirect screen's one argument, the page url, out of a navigation bundle.
 */
package redirectpage

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the redirect screen (webview_graph's redirectFragment): the page to show. */
data class RedirectArgs(val url: String) : NavArgs {
    companion object {
        /**
         * A missing url key gives an empty string, never null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): RedirectArgs = RedirectArgs(bundle.getString("url").orEmpty())
    }
}
