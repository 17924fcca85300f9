/*
 * Reads the HTML sheet's single required argument from its navigation bundle.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the HTML sheet (nav_graph's webDialog): the HTML text it shows. */
data class HtmlDialogArgs(val html: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HtmlDialogArgs {
            bundle.classLoader = HtmlDialogArgs::class.java.classLoader
            // A missing or null html value throws IllegalArgumentException carrying this message.
            return HtmlDialogArgs(requireNotNull(bundle.getString("html")) { "Argument \"html\" is missing" })
        }
    }
}
