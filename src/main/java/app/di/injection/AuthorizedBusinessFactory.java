/*
 * Produces an AnalyticsManager from DeepLinkModule.provideAuthorizedBusiness, feeding it the app,
 * a BuildVariant, an AuthorizeRepository, FeatureFlags and a Gson instance. The five providers are
 * stored at construction and resolved only inside get(), so each get() pulls current values and
 * makes exactly one module call. create() and the constructor take the same arguments in the same
 * order.
 */
package app.di.injection;

import com.google.gson.Gson;

import app.config.BuildVariant;
import app.navigation3.AnalyticsManager;
import app.remoteconfig.FeatureFlags;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.ixvaza.app.IxvazaApp;
import ru.ixvaza.app.domain.repository.AuthorizeRepository;

public final class AuthorizedBusinessFactory implements Factory<AnalyticsManager> {
  private final DeepLinkModule module;

  private final Provider<IxvazaApp> appProvider;

  /**
   * Supplies the BuildVariant that provideAuthorizedBusiness receives as its networkStatus
   * parameter.
   */
  private final Provider<BuildVariant> networkStatusProvider;

  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  /**
   * Supplies the FeatureFlags passed on as the interactor parameter.
   */
  private final Provider<FeatureFlags> interactorProvider;

  private final Provider<Gson> gsonProvider;

  public AuthorizedBusinessFactory(DeepLinkModule module,
      Provider<IxvazaApp> appProvider, Provider<BuildVariant> networkStatusProvider,
      Provider<AuthorizeRepository> authorizeRepositoryProvider,
      Provider<FeatureFlags> interactorProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.networkStatusProvider = networkStatusProvider;
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
    this.interactorProvider = interactorProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AnalyticsManager get() {
    // Java evaluates arguments left to right, so the providers are queried in the order app,
    // networkStatus, authorizeRepository, interactor, gson. A provider that throws stops the call
    // before the later ones run.
    return provideAuthorizedBusiness(module, appProvider.get(), networkStatusProvider.get(), authorizeRepositoryProvider.get(), interactorProvider.get(), gsonProvider.get());
  }

  public static AuthorizedBusinessFactory create(DeepLinkModule module,
      Provider<IxvazaApp> appProvider, Provider<BuildVariant> networkStatusProvider,
      Provider<AuthorizeRepository> authorizeRepositoryProvider,
      Provider<FeatureFlags> interactorProvider, Provider<Gson> gsonProvider) {
    return new AuthorizedBusinessFactory(module, appProvider, networkStatusProvider, authorizeRepositoryProvider, interactorProvider, gsonProvider);
  }

  public static AnalyticsManager provideAuthorizedBusiness(
      DeepLinkModule instance, IxvazaApp app, BuildVariant networkStatus,
      AuthorizeRepository authorizeRepository, FeatureFlags interactor, Gson gson) {
    // A null from the module is turned into a NullPointerException by checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizedBusiness(app, networkStatus, authorizeRepository, interactor, gson));
  }
}
