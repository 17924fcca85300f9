/*
 * Gets the connectivity system service from the application and wraps it in a new
 * ConnectivityRepository; the second method takes the first one's result.
 */
package app.di.injection;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import connectivity.ConnectivityRepository;

/**
 * Provides the system's ConnectivityManager and the ConnectivityRepository over it.
 */
public class SystemServiceModule {
  /**
   * getSystemService returns Object, hence the cast.
   */
  public ConnectivityManager provideConnectivityManager(Application application) {
    return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public ConnectivityRepository provideConnectivityRepository(ConnectivityManager manager) {
    return new ConnectivityRepository(manager);
  }
}
