/*
 * Answers from the system's current state on every read; nothing is cached or observed.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import javax.inject.Inject

/** Whether the device has a network connection with internet access right now. */
class InternetStatus @Inject constructor(private val context: Context) {

    val isConnected: Boolean
        get() {
            // Without a ConnectivityManager, an active network or that network's capabilities, the
            // answer is false.
            val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            // NET_CAPABILITY_INTERNET means the network declares internet access; this does not
            // check that the access has been validated.
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

    /**
     * isOnline and isOffline both re-read isConnected, so each one is a fresh query.
     */
    val isOnline: Boolean get() = isConnected

    val isOffline: Boolean get() = !isConnected
}
