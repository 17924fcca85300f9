/*
 * Rebuilds the blocked-account screen's arguments from a navigation bundle, and the message is
 * required.
 */
package blockedaccount

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the blocked-account screen: the server's message, passed under the "message" key
 * by the phone input and SMS verify directions.
 */
data class BlockedAccountArgs(val text: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BlockedAccountArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = BlockedAccountArgs::class.java.classLoader
            // A missing or null "message" throws IllegalArgumentException with this text, so the
            // screen never gets a null message.
            val message = requireNotNull(bundle.getString("message")) { "Required argument \"message\" is missing" }
            return BlockedAccountArgs(message)
        }
    }
}
