/*
 * Builds a new NetworkStatus from the application and the connectivity repository on each call;
 * the component decides its lifetime.
 */
package app.di.injection;

import connectivity.ConnectivityRepository;
import connectivity.NetworkStatus;
import ru.ixvaza.app.IxvazaApp;

/**
 * Provides the app's NetworkStatus.
 */
public class NetworkStatusModule {
  public NetworkStatus provideNetworkStatus(IxvazaApp app, ConnectivityRepository repository) {
    return new NetworkStatus(app, repository);
  }
}
