/*
 * Makes a new ApplicationService over the given Application on every call; caching is left to
 * callers.
 */
package app.di.injection;

import android.app.Application;

import service.ApplicationService;

/**
 * Provides the ApplicationService bound to the Application.
 */
public class ApplicationServiceModule {
  public ApplicationService provideApplicationService(Application application) {
    return new ApplicationService(application);
  }
}
