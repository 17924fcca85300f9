/*
 * Each method builds a new object from the arguments it is given. The application component passes
 * one shared instance of this module to both factories and wraps each result so that it is built
 * only once.
 */
package app.di.injection;

import app.config.BuildVariant;
import app.config.Endpoints;
import app.navigation3.AnalyticsManager;
import app.remoteconfig.FeatureFlags;
import com.google.gson.Gson;
import ru.ixvaza.app.IxvazaApp;
import ru.ixvaza.app.domain.repository.AuthorizeRepository;
import ru.ixvaza.app.managers.DeepLinkManager;

/**
 * Provides the DeepLinkManager, which resolves links against the shop's endpoints, and the
 * AnalyticsManager.
 */
public class DeepLinkModule {
  public DeepLinkManager provideDeepLinkManager(Endpoints endpoints) {
    return new DeepLinkManager(endpoints);
  }

  public AnalyticsManager provideAuthorizedBusiness(IxvazaApp app, BuildVariant buildVariant,
      AuthorizeRepository authorizeRepository, FeatureFlags featureFlags, Gson gson) {
    return new AnalyticsManager(app, buildVariant, authorizeRepository, featureFlags, gson);
  }
}
