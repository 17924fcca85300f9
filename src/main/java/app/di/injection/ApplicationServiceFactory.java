/*
 * Builds an ApplicationService from the Application through ApplicationServiceModule. get()
 * resolves the Application provider and passes the instance to the static
 * provideApplicationService, which rejects a null module result.
 */
package app.di.injection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import service.ApplicationService;

public final class ApplicationServiceFactory implements Factory<ApplicationService> {
  private final ApplicationServiceModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationServiceFactory(ApplicationServiceModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ApplicationService get() {
    // The provider is resolved on each call rather than in the constructor. The Application is
    // fetched only when an ApplicationService is actually requested.
    return provideApplicationService(module, applicationProvider.get());
  }

  public static ApplicationService provideApplicationService(
      ApplicationServiceModule instance, Application application) {
    // A null from the module raises NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationService(application));
  }

  public static ApplicationServiceFactory create(ApplicationServiceModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationServiceFactory(module, applicationProvider);
  }
}
