/*
 * Wraps a ConnectivityManager into a ConnectivityRepository through SystemServiceModule. It takes
 * a Provider of the same type that ConnectivityManagerFactory yields, so the two chain from
 * Application to manager to repository.
 */
package app.di.injection;

import android.net.ConnectivityManager;

import connectivity.ConnectivityRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityRepositoryFactory implements Factory<ConnectivityRepository> {
  private final SystemServiceModule module;

  /**
   * Resolved lazily in get(), so constructing this factory does not create a ConnectivityManager.
   */
  private final Provider<ConnectivityManager> managerProvider;

  public ConnectivityRepositoryFactory(SystemServiceModule module,
      Provider<ConnectivityManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public ConnectivityRepository get() {
    return provideConnectivityRepository(module, managerProvider.get());
  }

  public static ConnectivityRepository provideConnectivityRepository(
      SystemServiceModule instance, ConnectivityManager manager) {
    // A null repository from the module triggers NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityRepository(manager));
  }

  public static ConnectivityRepositoryFactory create(SystemServiceModule module,
      Provider<ConnectivityManager> managerProvider) {
    return new ConnectivityRepositoryFactory(module, managerProvider);
  }
}
