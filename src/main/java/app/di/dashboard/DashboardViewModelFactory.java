package app.di.dashboard;

import app.navigation3.WebsiteUrlProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixvaza.app.domain.repository.AuthorizeRepository;
import ru.ixvaza.app.domain.repository.DashboardRepository;
import ru.ixvaza.app.managers.DeepLinkManager;
import ru.ixvaza.app.presentation.dashboard.DashboardViewModel;

/**
 * A Factory service for building {@link DashboardViewModel}.
 * This class provides the logic to instantiate a {@link DashboardViewModel} with the required dependencies.
 * It acts as the bridge between the DI provider and the ViewModel class.
 */
public final class DashboardViewModelFactory implements Factory<DashboardViewModel> {
    /**
     * Provides the {@link DashboardNavigator} instance.
     */
    private final Provider<DashboardNavigator> applicationProvider;

    /**
     * Provides the {@link AuthorizeRepository} instance.
     */
    private final Provider<AuthorizeRepository> authorizeProvider;

    /**
     * Provides the {@link DashboardRepository} instance.
     */
    private final Provider<DashboardRepository> repositoryProvider;

    /**
     * Provides the {@link DeepLinkManager} instance.
     */
    private final Provider<DeepLinkManager> managerProvider;

    /**
     * Provides the {@link WebsiteUrlProvider} instance.
     */
    private final Provider<WebsiteUrlProvider> routerProvider;

    /**
     * Constructs the factory with its dependency providers.
     *
     * @param applicationProvider Provider for dashboard navigator
     * @param authorizeProvider   Provider for authorize repository
     * @param repositoryProvider  Provider for dashboard repository
     * @param managerProvider     Provider for deep link manager
     * @param routerProvider      Provider for website urls
     */
    public DashboardViewModelFactory(
            Provider<DashboardNavigator> applicationProvider,
            Provider<AuthorizeRepository> authorizeProvider,
            Provider<DashboardRepository> repositoryProvider,
            Provider<DeepLinkManager> managerProvider,
            Provider<WebsiteUrlProvider> routerProvider) {
        // The field named applicationProvider holds a DashboardNavigator provider, not an
        // Application. The assignments follow the constructor parameter order.
        this.applicationProvider = applicationProvider;
        this.authorizeProvider = authorizeProvider;
        this.repositoryProvider = repositoryProvider;
        this.managerProvider = managerProvider;
        this.routerProvider = routerProvider;
    }

    /**
     * Creates a new instance of {@link DashboardViewModel}.
     *
     * @return A new instance of {@link DashboardViewModel} initialized with values from the providers.
     */
    @Override
    public DashboardViewModel get() {
        // The providers are resolved in the order the DashboardViewModel constructor expects:
        // navigator, authorize repository, dashboard repository, deep link manager, website URL
        // provider. The navigator provider can be backed by DashboardServiceFactory, which builds
        // a new navigator on each resolution. Each call returns a separate view model.
        return newInstance(
                applicationProvider.get(),
                authorizeProvider.get(),
                repositoryProvider.get(),
                managerProvider.get(),
                routerProvider.get()
        );
    }

    /**
     * Static helper method to construct a new {@link DashboardViewModel} instance.
     *
     * @param application  Resolved dashboard navigator
     * @param authorize    Resolved authorize repository
     * @param repository   Resolved dashboard repository
     * @param manager      Resolved deep link manager
     * @param router       Resolved website url provider
     * @return A fully initialized {@link DashboardViewModel} instance
     */
    public static DashboardViewModel newInstance(
            DashboardNavigator application,
            AuthorizeRepository authorize,
            DashboardRepository repository,
            DeepLinkManager manager,
            WebsiteUrlProvider router) {
        // The five arguments all have different types, so a swap fails to compile. Adding a
        // parameter means updating the fields, constructor, get(), newInstance() and create()
        // together.
        return new DashboardViewModel(
                application,
                authorize,
                repository,
                manager,
                router
        );
    }

    /**
     * Factory method for creating a DashboardViewModelFactory instance.
     *
     * @param applicationProvider Provider for dashboard navigator
     * @param authorizeProvider   Provider for authorize repository
     * @param repositoryProvider  Provider for dashboard repository
     * @param managerProvider     Provider for deep link manager
     * @param routerProvider      Provider for website urls
     * @return A new instance of {@link DashboardViewModelFactory}
     */
    public static DashboardViewModelFactory create(
            Provider<DashboardNavigator> applicationProvider,
            Provider<AuthorizeRepository> authorizeProvider,
            Provider<DashboardRepository> repositoryProvider,
            Provider<DeepLinkManager> managerProvider,
            Provider<WebsiteUrlProvider> routerProvider) {
        // The providers are forwarded to the constructor in the same order that create() receives
        // them.
        return new DashboardViewModelFactory(
                applicationProvider,
                authorizeProvider,
                repositoryProvider,
                managerProvider,
                routerProvider
        );
    }
}
