/*
 * Creates a DeepLinkManager from an Endpoints value through DeepLinkModule. This is the same
 * module that AuthorizedBusinessFactory uses for its AnalyticsManager.
 */
package app.di.injection;

import app.config.Endpoints;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.ixvaza.app.managers.DeepLinkManager;

public final class DeepLinkManagerFactory implements Factory<DeepLinkManager> {
  private final DeepLinkModule module;

  private final Provider<Endpoints> linkProvider;

  public DeepLinkManagerFactory(DeepLinkModule module, Provider<Endpoints> linkProvider) {
    this.module = module;
    this.linkProvider = linkProvider;
  }

  @Override
  public DeepLinkManager get() {
    // The Endpoints provider is queried on each get(). provideDeepLinkManager then checks that the
    // result is not null before returning it.
    return provideDeepLinkManager(module, linkProvider.get());
  }

  public static DeepLinkManagerFactory create(DeepLinkModule module,
      Provider<Endpoints> linkProvider) {
    return new DeepLinkManagerFactory(module, linkProvider);
  }

  public static DeepLinkManager provideDeepLinkManager(DeepLinkModule instance,
      Endpoints link) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeepLinkManager(link));
  }
}
