package connectivity

import ru.ixvaza.app.IxvazaApp

/** The app's network status over its [ConnectivityRepository]; provided by NetworkStatusModule. */
class NetworkStatus(val app: IxvazaApp, val repository: ConnectivityRepository)
