/*
 * Derives a NetworkStatus from the app and a ConnectivityRepository through NetworkStatusModule.
 * Both providers are resolved inside get(), the app first and then the repository. The module
 * result is checked for null before it is returned.
 */
package app.di.injection;

import connectivity.ConnectivityRepository;
import connectivity.NetworkStatus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.ixvaza.app.IxvazaApp;

public final class NetworkStatusFactory implements Factory<NetworkStatus> {
  private final NetworkStatusModule module;

  private final Provider<IxvazaApp> appProvider;

  /**
   * Supplies the ConnectivityRepository passed on as the status parameter. This is the type that
   * ConnectivityRepositoryFactory produces.
   */
  private final Provider<ConnectivityRepository> statusProvider;

  public NetworkStatusFactory(NetworkStatusModule module,
      Provider<IxvazaApp> appProvider, Provider<ConnectivityRepository> statusProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.statusProvider = statusProvider;
  }

  @Override
  public NetworkStatus get() {
    return provideNetworkStatus(module, appProvider.get(), statusProvider.get());
  }

  public static NetworkStatusFactory create(NetworkStatusModule module,
      Provider<IxvazaApp> appProvider, Provider<ConnectivityRepository> statusProvider) {
    return new NetworkStatusFactory(module, appProvider, statusProvider);
  }

  public static NetworkStatus provideNetworkStatus(NetworkStatusModule instance,
      IxvazaApp app, ConnectivityRepository status) {
    // checkNotNullFromProvides throws NullPointerException instead of returning null.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkStatus(app, status));
  }
}
