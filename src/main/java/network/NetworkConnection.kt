/*
 * NetworkConnectionObserver registers a default network callback between start and stop and turns
 * its events into States on NetworkConnection's shared flow, which collectors read. start
 * publishes Changed first, then Connected or Disconnected follow as the default network comes and
 * goes. isConnected skips the flow and asks the ConnectivityManager directly. start and stop must
 * come in pairs and from one thread, since started is a plain boolean.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The device's network connection as the payment sheet sees it. */
internal class NetworkConnection(private val context: Context) {
    enum class State { Changed, Connected, Disconnected }

    /**
     * replay = 1 gives a new collector the latest state. The four extra slots let tryEmit succeed
     * while slow collectors lag behind; once the buffer is full, tryEmit returns false and that
     * state is dropped.
     */
    private val mutableState = MutableSharedFlow<State>(replay = 1, extraBufferCapacity = 4)
    val state: SharedFlow<State> = mutableState

    val isConnected: Boolean
        get() {
            // With no ConnectivityManager this reports connected, the opposite of InternetStatus;
            // otherwise any active network counts, with no capability check.
            val manager = context.getSystemService(ConnectivityManager::class.java) ?: return true
            return manager.activeNetwork != null
        }

    fun publish(state: State) {
        // tryEmit never suspends, so publish can be called from the connectivity callback's
        // thread.
        mutableState.tryEmit(state)
    }
}

/** Follows the connectivity callbacks while started and publishes them to [NetworkConnection]. */
internal class NetworkConnectionObserver(
    private val context: Context,
    private val connection: NetworkConnection,
) {
    private val callback = object : ConnectivityManager.NetworkCallback() {
        // A default network callback also gets onAvailable at registration when a default network
        // exists, so Connected normally follows Changed right after start.
        override fun onAvailable(network: Network) = connection.publish(NetworkConnection.State.Connected)
        override fun onLost(network: Network) = connection.publish(NetworkConnection.State.Disconnected)
    }
    private var started = false

    fun start() {
        // A second start is ignored, so the callback is never registered twice, which
        // ConnectivityManager would reject.
        if (started) return
        started = true
        connection.publish(NetworkConnection.State.Changed)
        context.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(callback)
    }

    fun stop() {
        // stop before start, or stop called twice, does nothing, so unregisterNetworkCallback
        // never receives an unregistered callback.
        if (!started) return
        started = false
        context.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(callback)
    }
}
