/*
 * Obtains a ConnectivityManager for an Application through SystemServiceModule. get() resolves the
 * Application provider on every call and hands it to the static provideConnectivityManager, which
 * can also be called directly with a module and an Application.
 */
package app.di.injection;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final SystemServiceModule module;

  private final Provider<Application> applicationProvider;

  public ConnectivityManagerFactory(SystemServiceModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(module, applicationProvider.get());
  }

  public static ConnectivityManager provideConnectivityManager(SystemServiceModule instance,
      Application application) {
    // checkNotNullFromProvides throws rather than letting a null manager reach the code that
    // injects it.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityManager(application));
  }

  public static ConnectivityManagerFactory create(SystemServiceModule module,
      Provider<Application> applicationProvider) {
    return new ConnectivityManagerFactory(module, applicationProvider);
  }
}
