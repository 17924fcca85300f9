package connectivity

import android.net.ConnectivityManager

/** The device's connectivity, over the system's [ConnectivityManager]; provided by SystemServiceModule. */
class ConnectivityRepository(val manager: ConnectivityManager)
