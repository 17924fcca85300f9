/*
 * Rebuilds the answer sheet's arguments from a Bundle that stores all three as strings. Nothing is
 * required, so isSuccess is true only for "true" in any letter case, and absent texts become
 * empty.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The answer sheet's outcome and texts (its deep link's success, title and subtitle). */
data class ResponseArgs(val isSuccess: Boolean, val title: String, val subtitle: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResponseArgs = ResponseArgs(
            bundle.getString("isSuccess").toBoolean(),
            bundle.getString("title").orEmpty(),
            bundle.getString("subtitle").orEmpty(),
        )
    }
}
